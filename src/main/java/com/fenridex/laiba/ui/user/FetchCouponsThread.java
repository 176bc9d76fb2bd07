/*
 * Loads one page of coupons for a user and status through LaiBaApi.getCoupons on a worker thread
 * and posts the outcome to DiscountCouponActivity's uiHandler. Code 1 carries the list in obj, 2
 * and 3 report the "none" and "error" API messages, and 0 covers any other failure. The
 * constructor takes the offset before the limit, and the call passes them in that same order.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import com.fenridex.laiba.bean.DiscountCoupon;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

class FetchCouponsThread extends Thread {

    final DiscountCouponActivity activity;

    final int limit;

    final int offset;

    final int status;


    FetchCouponsThread(DiscountCouponActivity discountCouponActivity, int offsetValue,
                       int
                               limitValue, int statusValue) {
        activity = discountCouponActivity;
        offset = offsetValue;
        limit = limitValue;
        status = statusValue;
    }

    @Override
    public void run() {
        try {
            List<DiscountCoupon> coupons =
                    LaiBaApi.getCoupons(activity.userId, offset, limit,
                            status);
            //通知主线程更新列表
            Message msg = new Message();
            // Codes 1 to 3 must stay apart from codes 4 to 6, which FetchMoreCouponsThread
            // posts to the same handler.
            msg.what = 1;
            msg.obj = coupons;
            activity.uiHandler.sendMessage(msg);

        } catch (MyException e) {
            // A MyException whose message is neither "error" nor "none" falls through without
            // posting, leaving the UI with no reply for this load.
            if (e.getMessage().equals("error")) {
                activity.uiHandler
                        .sendEmptyMessage(3);
            } else if (e.getMessage().equals("none")) {
                //没有优惠券
                activity.uiHandler
                        .sendEmptyMessage(2);
            }
        } catch (Exception e) {
            // 0 is shared with FetchMoreCouponsThread for unexpected failures.
            activity.uiHandler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

/*
 * Loads a further page of coupons off the main thread and answers on activity.uiHandler. The page
 * is described by offset, limit and status, all fixed when the thread is built. userId is read
 * when run() starts. A MyException with an unlisted key posts nothing.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import com.fenridex.laiba.bean.DiscountCoupon;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

/**
 * Makes the same request as FetchCouponsThread but replies with 4 for the list, 5 for "none" and 6
 * for "error".
 */
class FetchMoreCouponsThread extends Thread {

    final DiscountCouponActivity activity;

    final int limit;

    final int offset;

    final int status;


    /**
     * The constructor takes offset, limit and status in that order; getCoupons receives them after
     * userId in the same order.
     */
    FetchMoreCouponsThread(DiscountCouponActivity discountCouponActivity, int offsetValue, int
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
            Message msg = new Message();
            msg.what = 4;
            msg.obj = coupons;
            // The list is passed on as it is in obj, so an empty list still posts 4.
            activity.uiHandler.sendMessage(msg);

        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(6);
            } else if (e.getMessage().equals("none")) {
                activity.uiHandler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            // 0 does not tell which of the two fetches failed.
            activity.uiHandler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

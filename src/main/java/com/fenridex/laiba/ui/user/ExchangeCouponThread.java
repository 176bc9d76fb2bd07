/*
 * Redeems a coupon code for the activity's user through LaiBaApi.getCoupon on a worker thread and
 * reports back by posting codes to the activity's uiHandler. It posts 10 for a "success" reply, 11
 * and 12 for the "error" and "none" messages, and 13 for any other exception.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class ExchangeCouponThread extends Thread {

    final DiscountCouponActivity activity;

    final String code;


    ExchangeCouponThread(DiscountCouponActivity discountCouponActivity, String codeString) {
        activity = discountCouponActivity;
        code = codeString;
    }

    @Override
    public void run() {
        try {
            String result = LaiBaApi.getCoupon(activity.userId, code);
            // A reply other than "success" posts nothing, so the UI gets no message for it.
            if (result.equals("success")) {
                Message msg = new Message();
                msg.what = 10;
                activity.uiHandler.sendMessage(msg);
            }
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(11);
            } else if (e.getMessage().equals("none")) {
                activity.uiHandler.sendEmptyMessage(12);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(13);
            e.printStackTrace();
        }
    }
}

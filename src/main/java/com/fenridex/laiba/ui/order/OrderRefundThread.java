/*
 * Sends one refund request for OrderActivity from a worker thread, carrying the reason text given
 * at construction, and reports once through uiHandler.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import app.core.PrefsHelper;

/**
 * Requests a refund for one order with a reason, sending the deviceKey token.
 */
class OrderRefundThread extends Thread {
    final OrderActivity activity;
    /**
     * Both values are fixed when the thread is built. The reason is sent as given, with no check
     * for empty or null text.
     */
    final String orderId, reason;

    OrderRefundThread(OrderActivity activity, String orderId, String reason) {
        this.activity = activity;
        this.orderId = orderId;
        this.reason = reason;
    }

    @Override
    public void run() {
        try {
            // The token is looked up under PrefsHelper.deviceKey at run time, so a token saved
            // after construction but before start is the one used.
            String code = OrderApi.refundOrder(activity.userId, orderId, reason, PrefsHelper.getInstance(activity.getApplicationContext(), PrefsHelper.deviceKey).getString("token"));
            Message message = new Message();
            // Codes 21 to 25 follow the same layout as OrderCancelThread's 11 to 15: 21 success,
            // 24 "error", 23 "user_error", 22 "operate_fail", 25 "token_error". Other exceptions
            // post -1.
            message.what = 21;
            message.obj = code;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                // An unlisted message falls through all four checks and posts nothing.
                activity.uiHandler.sendEmptyMessage(24);
            } else if (e.getMessage().equals("user_error")) {
                activity.uiHandler.sendEmptyMessage(23);
            } else if (e.getMessage().equals("operate_fail")) {
                activity.uiHandler.sendEmptyMessage(22);
            } else if (e.getMessage().equals("token_error")) {
                activity.uiHandler.sendEmptyMessage(25);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

/*
 * Runs one cancel request for OrderActivity on its own thread and reports through uiHandler with a
 * single message per run. The reply string from cancelOrder travels as obj, while every failure
 * code is sent as an empty message.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import app.core.PrefsHelper;

/**
 * Cancels one order, sending the token stored under deviceKey. The token is read from prefs on
 * this worker thread.
 */
class OrderCancelThread extends Thread {
    final OrderActivity activity;
    final String orderId;

    OrderCancelThread(OrderActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            // activity.userId and the token are both read when run starts, not when the thread is
            // built, so values changed before start are the ones sent.
            String code = OrderApi.cancelOrder(activity.userId, orderId, PrefsHelper.getInstance(activity.getApplicationContext(), PrefsHelper.deviceKey).getString("token"));
            Message message = new Message();
            // Codes posted: 11 with the server code, 14 for "error", 13 for "user_error", 12 for
            // "operate_fail" and 15 for "token_error". Other exceptions post -1, and other
            // MyException messages post nothing.
            message.what = 11;
            message.obj = code;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            // The checks use equals on the message string, so these strings must match OrderApi's
            // messages exactly, including case.
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(14);
            } else if (e.getMessage().equals("user_error")) {
                activity.uiHandler.sendEmptyMessage(13);
            } else if (e.getMessage().equals("operate_fail")) {
                activity.uiHandler.sendEmptyMessage(12);
            } else if (e.getMessage().equals("token_error")) {
                activity.uiHandler.sendEmptyMessage(15);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

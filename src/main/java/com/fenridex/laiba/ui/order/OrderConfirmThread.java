/*
 * Runs the customer confirm request for OrderActivity on a worker thread and sends exactly one
 * uiHandler message, or none for an unlisted MyException message. Its codes sit in the 31 block,
 * so the same handler can tell them apart from the cancel and refund results.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import app.core.PrefsHelper;

/**
 * Sends the customer's confirmation of one order with the deviceKey token.
 */
class OrderConfirmThread extends Thread {
    final OrderActivity activity;
    final String orderId;

    OrderConfirmThread(OrderActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            // The token comes from the deviceKey prefs at run time, and customConfirmOrder's reply
            // string is passed on without parsing.
            String code = OrderApi.customConfirmOrder(activity.userId, orderId, PrefsHelper.getInstance(activity.getApplicationContext(), PrefsHelper.deviceKey).getString("token"));
            Message message = new Message();
            // Codes 31 to 35 follow the same layout: 31 success, 34 "error", 33 "user_error", 32
            // "operate_fail", 35 "token_error". Other exceptions post -1, and other MyException
            // messages post nothing.
            message.what = 31;
            message.obj = code;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(34);
            } else if (e.getMessage().equals("user_error")) {
                activity.uiHandler.sendEmptyMessage(33);
            } else if (e.getMessage().equals("operate_fail")) {
                activity.uiHandler.sendEmptyMessage(32);
            } else if (e.getMessage().equals("token_error")) {
                activity.uiHandler.sendEmptyMessage(35);
            }
        } catch (Exception e) {
            // The cancel and refund threads also use -1, so the handler cannot tell which request
            // failed this way.
            activity.uiHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

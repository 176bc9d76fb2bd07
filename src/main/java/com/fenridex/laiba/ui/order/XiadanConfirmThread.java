/*
 * Runs an order confirmation off the main thread and turns the outcome into a message code on the
 * fragment's handler, which does all UI work. userId and the token are read only when run()
 * starts, so both must be set before start(). A result or a known error key posts exactly one
 * message. A MyException with an unlisted key posts nothing.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import app.core.PrefsHelper;

/**
 * Confirms one order through customConfirmOrder off the UI thread, with the stored token.
 */
class XiadanConfirmThread extends Thread {
    final String orderId;
    final XiadanOrderFragment fragment;

    XiadanConfirmThread(XiadanOrderFragment fragment, String orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    public void run() {
        try {
            // Codes follow the cancel and refund pattern: 31 carries the result, 34 "error", 33
            // "user_error", 32 "operate_fail", 35 "token_error", and -1 anything else.
            String result = OrderApi.customConfirmOrder(this.fragment.userId, this.orderId, PrefsHelper.getInstance(this.fragment.getActivity(), PrefsHelper.deviceKey).getString("token"));
            Message localMessage = new Message();
            localMessage.what = 31;
            localMessage.obj = result;
            // Only the success message carries an obj; every error code is sent as an empty
            // message.
            this.fragment.handler.sendMessage(localMessage);
            return;
        } catch (MyException localMyException) {
            if (localMyException.getMessage().equals("error"))
                this.fragment.handler.sendEmptyMessage(34);
            else if (localMyException.getMessage().equals("user_error"))
                this.fragment.handler.sendEmptyMessage(33);
            else if (localMyException.getMessage().equals("operate_fail"))
                this.fragment.handler.sendEmptyMessage(32);
            else if (localMyException.getMessage().equals("token_error"))
                this.fragment.handler.sendEmptyMessage(35);
            return;
        } catch (Exception localException) {
            // -1 stands for every exception that is not a MyException, so the handler cannot tell
            // these causes apart; the stack trace goes only to the log.
            this.fragment.handler.sendEmptyMessage(-1);
            localException.printStackTrace();
        }
    }
}

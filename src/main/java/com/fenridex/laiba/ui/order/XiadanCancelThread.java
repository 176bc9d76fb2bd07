/*
 * Runs one cancel request for XiadanOrderFragment on a worker thread and posts the outcome to
 * fragment.handler. On success the server reply goes as obj; otherwise an empty message is sent.
 * userId, the activity context and the token are all read when run starts.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import app.core.PrefsHelper;

/**
 * Cancels one order off the UI thread, using the token stored under PrefsHelper.deviceKey.
 */
class XiadanCancelThread extends Thread {
    final String orderId;
    final XiadanOrderFragment fragment;

    XiadanCancelThread(XiadanOrderFragment fragment, String orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    public void run() {
        try {
            // Codes: 11 carries the server's result, 14 "error", 13 "user_error", 12
            // "operate_fail", 15 "token_error", and -1 any other exception. Any other MyException
            // message sends nothing.
            String result = OrderApi.cancelOrder(this.fragment.userId, this.orderId, PrefsHelper.getInstance(this.fragment.getActivity(), PrefsHelper.deviceKey).getString("token"));
            Message localMessage = new Message();
            localMessage.what = 11;
            // The reply string from cancelOrder is passed on without parsing.
            localMessage.obj = result;
            this.fragment.handler.sendMessage(localMessage);
            return;
        } catch (MyException localMyException) {
            // The four strings are checked in order with exact equals. An unlisted one falls
            // through to the return and posts nothing.
            if (localMyException.getMessage().equals("error"))
                this.fragment.handler.sendEmptyMessage(14);
            else if (localMyException.getMessage().equals("user_error"))
                this.fragment.handler.sendEmptyMessage(13);
            else if (localMyException.getMessage().equals("operate_fail"))
                this.fragment.handler.sendEmptyMessage(12);
            else if (localMyException.getMessage().equals("token_error"))
                this.fragment.handler.sendEmptyMessage(15);
            return;
        } catch (Exception localException) {
            // -1 marks any other exception, including runtime ones raised by the prefs lookup or
            // by the request itself.
            this.fragment.handler.sendEmptyMessage(-1);
            localException.printStackTrace();
        }
    }
}

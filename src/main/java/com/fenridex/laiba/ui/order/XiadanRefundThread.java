/*
 * Runs a refund request off the main thread and reports back only through the fragment's handler,
 * never touching views itself. The result string travels in the message's obj. Each known server
 * error key becomes its own empty message, so the handler decides what the user sees. userId and
 * the token are read when run() starts, not when the thread is built.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import app.core.PrefsHelper;

/**
 * Requests a refund for one order and passes reason to refundOrder unchanged, with the stored
 * token.
 */
class XiadanRefundThread extends Thread {
    final String orderId;
    final String reason;
    final XiadanOrderFragment fragment;

    XiadanRefundThread(XiadanOrderFragment fragment, String orderId, String reason) {
        this.fragment = fragment;
        this.orderId = orderId;
        this.reason = reason;
    }

    public void run() {
        try {
            // Codes: 21 carries the result, 24 "error", 23 "user_error", 22 "operate_fail", 25
            // "token_error". -1 is for any other exception and is shared with the cancel and
            // confirm threads. Any other MyException message sends nothing.
            String result = OrderApi.refundOrder(this.fragment.userId, this.orderId, this.reason, PrefsHelper.getInstance(this.fragment.getActivity(), PrefsHelper.deviceKey).getString("token"));
            Message localMessage = new Message();
            localMessage.what = 21;
            localMessage.obj = result;
            // The 2x codes keep refund replies apart from the 3x confirm replies that arrive on
            // the same handler.
            this.fragment.handler.sendMessage(localMessage);
            return;
        } catch (MyException localMyException) {
            if (localMyException.getMessage().equals("error"))
                this.fragment.handler.sendEmptyMessage(24);
            else if (localMyException.getMessage().equals("user_error"))
                this.fragment.handler.sendEmptyMessage(23);
            else if (localMyException.getMessage().equals("operate_fail"))
                this.fragment.handler.sendEmptyMessage(22);
            else if (localMyException.getMessage().equals("token_error"))
                this.fragment.handler.sendEmptyMessage(25);
            return;
        } catch (Exception localException) {
            // Any failure that is not a MyException lands here, including one thrown while reading
            // the preferences; the handler only learns that something failed.
            this.fragment.handler.sendEmptyMessage(-1);
            localException.printStackTrace();
        }
    }
}

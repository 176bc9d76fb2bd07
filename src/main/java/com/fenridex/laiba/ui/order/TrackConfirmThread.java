/*
 * Sends the customer's receive confirmation for XiadanTrackFragment from a worker thread. It uses
 * the token saved under PrefsHelper.deviceKey and the fragment's userId, both read when run
 * starts.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

/**
 * Runs the order request off the main thread and reports through owner.handler: 31 carries the
 * reply string, 32 to 35 mark known server errors, and -1 marks any other failure.
 */
class TrackConfirmThread extends Thread {

    final String orderId;
    final XiadanTrackFragment owner;

    TrackConfirmThread(XiadanTrackFragment owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            String token = PrefsHelper.getInstance(owner.getActivity(), PrefsHelper.deviceKey).getString("token");
            // The reply from customConfirmOrder is passed as obj without parsing.
            String result = OrderApi.customConfirmOrder(owner.userId, orderId, token);
            Message message = new Message();
            message.what = 31;
            message.obj = result;
            owner.handler.sendMessage(message);
        } catch (MyException e) {
            // "error" maps to 34, "user_error" to 33, "operate_fail" to 32 and "token_error" to
            // 35. Any other message posts nothing, so the screen gets no reply for it.
            if (e.getMessage().equals("error")) {
                owner.handler.sendEmptyMessage(34);
            } else if (e.getMessage().equals("user_error")) {
                owner.handler.sendEmptyMessage(33);
            } else if (e.getMessage().equals("operate_fail")) {
                owner.handler.sendEmptyMessage(32);
            } else if (e.getMessage().equals("token_error")) {
                owner.handler.sendEmptyMessage(35);
            }
        } catch (Exception e) {
            // Any failure other than MyException, including one from the prefs lookup, posts -1
            // with no payload.
            owner.handler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

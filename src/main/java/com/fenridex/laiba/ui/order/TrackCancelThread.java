/*
 * Performs the cancel request for XiadanTrackFragment on a worker thread. TrackConfirmThread and
 * TrackRefundThread post to the same handler using the 31 and 21 blocks. Each run sends exactly
 * one message, unless a MyException carries an unlisted message.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

/**
 * Sends the order request with the saved token off the main thread: 11 carries the reply, 12
 * "operate_fail", 13 "user_error", 14 "error", 15 "token_error", and -1 anything else.
 */
class TrackCancelThread extends Thread {

    final String orderId;
    final XiadanTrackFragment owner;

    TrackCancelThread(XiadanTrackFragment owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            // The token is read on every run, so one saved after a later login is used.
            String token = PrefsHelper.getInstance(owner.getActivity(), PrefsHelper.deviceKey).getString("token");
            // owner.userId is read when run starts, and the reply string goes to the handler
            // unchanged as obj.
            String result = OrderApi.cancelOrder(owner.userId, orderId, token);
            Message message = new Message();
            message.what = 11;
            message.obj = result;
            owner.handler.sendMessage(message);
        } catch (MyException e) {
            // A MyException is matched only by its exact message text, checked in this order. The
            // first match wins and ends the branch.
            if (e.getMessage().equals("error")) {
                owner.handler.sendEmptyMessage(14);
            } else if (e.getMessage().equals("user_error")) {
                owner.handler.sendEmptyMessage(13);
            } else if (e.getMessage().equals("operate_fail")) {
                owner.handler.sendEmptyMessage(12);
            } else if (e.getMessage().equals("token_error")) {
                owner.handler.sendEmptyMessage(15);
            }
        } catch (Exception e) {
            owner.handler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

/*
 * Runs the refund request for XiadanTrackFragment on a worker thread and posts one result message
 * to owner.handler. The remark is fixed at construction, while userId and the token are read when
 * run starts.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

/**
 * Sends the refund request with remark and the saved token off the main thread. Replies use the
 * 21 to 25 block, with 21 carrying the reply string and -1 any other failure.
 */
class TrackRefundThread extends Thread {

    final String orderId;
    final String remark;
    final XiadanTrackFragment owner;

    TrackRefundThread(XiadanTrackFragment owner, String orderId, String remark) {
        this.owner = owner;
        this.orderId = orderId;
        this.remark = remark;
    }

    @Override
    public void run() {
        try {
            String token = PrefsHelper.getInstance(owner.getActivity(), PrefsHelper.deviceKey).getString("token");
            // remark is sent as given, with no check for empty or null text.
            String result = OrderApi.refundOrder(owner.userId, orderId, remark, token);
            Message message = new Message();
            message.what = 21;
            message.obj = result;
            owner.handler.sendMessage(message);
        } catch (MyException e) {
            // "error" maps to 24, "user_error" to 23, "operate_fail" to 22 and "token_error" to
            // 25. Any other MyException message posts nothing.
            if (e.getMessage().equals("error")) {
                owner.handler.sendEmptyMessage(24);
            } else if (e.getMessage().equals("user_error")) {
                owner.handler.sendEmptyMessage(23);
            } else if (e.getMessage().equals("operate_fail")) {
                owner.handler.sendEmptyMessage(22);
            } else if (e.getMessage().equals("token_error")) {
                owner.handler.sendEmptyMessage(25);
            }
        } catch (Exception e) {
            // The cancel and confirm threads also post -1 on this handler.
            owner.handler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

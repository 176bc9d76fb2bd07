/*
 * Background thread that confirms payment for one order as the track fragment's user and posts the
 * outcome to the fragment's handler: what 7 with the PayInfo, 8, 9 and 10 for the server messages
 * "error", "user_error" and "takeTime_out", and -1 for any other exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class PayInfoThread extends Thread {

    final String orderId;
    final XiadanTrackFragment owner;

    /**
     * The order id is fixed when the thread is built, while the user id is read from the fragment
     * only when run executes.
     */
    PayInfoThread(XiadanTrackFragment owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            PayInfo payInfo = OrderApi.confirmPay(owner.userId, orderId);
            Message message = new Message();
            message.what = 7;
            message.obj = payInfo;
            owner.handler.sendMessage(message);
        } catch (MyException e) {
            // A MyException with any other message posts nothing, so the fragment gets no reply.
            if (e.getMessage().equals("error")) {
                owner.handler.sendEmptyMessage(8);
            } else if (e.getMessage().equals("user_error")) {
                owner.handler.sendEmptyMessage(9);
            } else if (e.getMessage().equals("takeTime_out")) {
                owner.handler.sendEmptyMessage(10);
            }
        } catch (Exception e) {
            owner.handler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

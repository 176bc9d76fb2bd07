/*
 * Background thread that loads the track for the fragment's current order id and posts to the
 * fragment's handler: what 1 with the XiadanTrack, 2 when the server says "none", 3 on "error",
 * and 0 for any other exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.XiadanTrack;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class TrackLoadThread extends Thread {

    final XiadanTrackFragment owner;

    TrackLoadThread(final XiadanTrackFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        try {
            XiadanTrack track = OrderApi.getXiadanTrack(owner.orderId);
            Message message = new Message();
            message.what = 1;
            message.obj = track;
            owner.handler.sendMessage(message);
        } catch (MyException e) {
            // A MyException with any other message posts nothing, so the fragment gets no reply.
            if (e.getMessage().equals("error")) {
                owner.handler.sendEmptyMessage(3);
            } else if (e.getMessage().equals("none")) {
                owner.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            owner.handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

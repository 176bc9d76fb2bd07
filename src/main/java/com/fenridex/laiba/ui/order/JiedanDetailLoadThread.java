/*
 * Worker thread that fetches one order's detail for JiedanDetailActivity and passes it back
 * through uiHandler. Start it only after orderId is set, because run reads the field at that
 * moment.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.XiadanDetail;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

/**
 * Loads the detail for activity.orderId off the main thread and posts 1 with the result.
 */
class JiedanDetailLoadThread extends Thread {
    final JiedanDetailActivity activity;

    JiedanDetailLoadThread(JiedanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            XiadanDetail result = OrderApi.getXiadanDetail(activity.orderId);
            Message message = new Message();
            message.what = 1;
            // The detail object goes to the handler unchanged as obj.
            message.obj = result;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            // Only "error" maps to code 3. Other MyException messages post nothing, and other
            // exceptions post 0.
            if (e.getMessage().equals("error"))
                activity.uiHandler.sendEmptyMessage(3);
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

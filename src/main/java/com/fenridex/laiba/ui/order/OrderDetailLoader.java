/*
 * Thread that fetches a breakfast order by the fragment's orderId and reports to its handler. It
 * sends 1 with the detail, 3 for a MyException whose message is "error", and 0 for any other
 * exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.BreakfastOrderDetail;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class OrderDetailLoader extends Thread {
    final BreakfastOrderDetailFragment page;

    OrderDetailLoader(BreakfastOrderDetailFragment fragment) {
        page = fragment;
    }

    @Override
    public void run() {
        try {
            BreakfastOrderDetail orderDetail = OrderApi.getBreakfastOrderDetail(page.orderId);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = orderDetail;
            page.handler.sendMessage(msg);
        } catch (MyException e) {
            // A MyException with any other message sends nothing, so the loading dialog stays up
            // until the user cancels it.
            if (e.getMessage().equals("error")) {
                page.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
            page.handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

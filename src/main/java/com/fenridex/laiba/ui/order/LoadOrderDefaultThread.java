/*
 * Worker thread that fetches the default delivery order info for ConfirmOrderActivity and reports
 * back through its uiHandler: what 1 carries the OrderDefaultInfo, 2 means a MyException with
 * message "error", and 4 means any other exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.OrderDefaultInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class LoadOrderDefaultThread extends Thread {

    final ConfirmOrderActivity activity;

    LoadOrderDefaultThread(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The activity's user, shop, price, meal type and count fields are read on this
            // thread, so they must be set before start() is called.
            OrderDefaultInfo orderDefaultInfo = OrderApi.getDeliveryOrderInfo(activity.userId,activity.shopId, activity.totalPrice, activity.mealType, activity.totalCount);
            Message message = new Message();
            message.what = 1;
            message.obj = orderDefaultInfo;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            // Only the "error" message is mapped; any other MyException message sends nothing to
            // the handler.
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}

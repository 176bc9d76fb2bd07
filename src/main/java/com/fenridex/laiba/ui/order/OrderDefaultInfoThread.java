/*
 * Background thread that fetches default order details for the breakfast order screen and reports
 * to the activity's UI handler: what 1 carries the result, 2 a server "error", and 4 any other
 * exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.bean.OrderDefaultInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class OrderDefaultInfoThread extends Thread {

    final BreakfastOrderActivity activity;

    OrderDefaultInfoThread(final BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The school id comes from the saved location prefs and is 0 when none is stored.
            int schId = PrefsHelper.getInstance(activity, PrefsHelper.locationKey).getInt("sch_id", 0);
            // The amount sent is the goods total plus delivery, e.g. 12.5 + 2.0 sends 14.5,
            // followed by the number of breakfast entries and the total item count.
            final OrderDefaultInfo defaultInfo = OrderApi.getBfOrderInfo(activity.userId, schId, activity.totalPrice + activity.deliveryPrice, activity.breakfastList.size(), activity.totalCount);
            Message message = new Message();
            message.what = 1;
            message.obj = defaultInfo;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            // A MyException with any other message sends nothing, so the screen gets no reply.
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}

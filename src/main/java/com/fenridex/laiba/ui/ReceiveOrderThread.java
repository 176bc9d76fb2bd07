/*
 * Background thread that accepts the delivery at a list position for the current user and reports
 * to the delivery screen's UI handler: 21 on SUCCESS with the position in arg1, otherwise one of
 * the codes 22 to 25 or 13.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.http.DeliveryApi;
import com.fenridex.laiba.http.MyException;

class ReceiveOrderThread extends Thread {
    private final MealDeliveryActivity activity;
    private final int position;

    ReceiveOrderThread(MealDeliveryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // Reads the adapter's list from this thread, so position must still index the same
            // order; an out-of-range index falls to the catch-all, which sends 13.
            String res = DeliveryApi.receiveDelivery(activity.orderAdapter.deliveries.get(position)
                    .getFoodOrderId(), activity.userId);

            if (res.equals(ResultCodes.SUCCESS)) {

                Message msg = new Message();
                msg.what = 21;
                msg.arg1 = position;
                msg.obj = res;
                activity.uiHandler.sendMessage(msg);

            } else {
                // A reply other than SUCCESS is reported the same way as an ERROR exception, as
                // 22.
                activity.uiHandler.sendEmptyMessage(22);
            }
        } catch (MyException e) {
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                activity.uiHandler.sendEmptyMessage(22);
            } else if (e.getMessage().equals(ResultCodes.ORDER_ERROR)) {
                activity.uiHandler.sendEmptyMessage(23);
            } else if (e.getMessage().equals(ResultCodes.RECEIVED)) {
                activity.uiHandler.sendEmptyMessage(24);
            } else if (e.getMessage().equals(ResultCodes.OWN_ORDER)) {
                activity.uiHandler.sendEmptyMessage(25);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(13);
            e.printStackTrace();
        }

    }
}

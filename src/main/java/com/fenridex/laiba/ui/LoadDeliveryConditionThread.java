/*
 * Background thread that loads the delivery condition for one id and posts it to the delivery
 * screen's UI handler as message 10; NONE gives 11, ERROR gives 12, and any other exception gives
 * 13.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.bean.DeliveryCondition;
import com.fenridex.laiba.http.DeliveryApi;
import com.fenridex.laiba.http.MyException;

class LoadDeliveryConditionThread extends Thread {
    private final MealDeliveryActivity activity;
    private final int id;

    LoadDeliveryConditionThread(MealDeliveryActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {

        try {
            DeliveryCondition deliveries = DeliveryApi.getDeliveryCondition(id);

            Message msg = new Message();
            msg.what = 10;
            msg.obj = deliveries;
            activity.uiHandler.sendMessage(msg);

        } catch (MyException e) {
            // Other MyException messages send nothing; 13 is also what ReceiveOrderThread sends
            // for an unexpected exception.
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                activity.uiHandler.sendEmptyMessage(12);
            } else if (e.getMessage().equals(ResultCodes.NONE)) {
                activity.uiHandler.sendEmptyMessage(11);
            }

        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(13);
            e.printStackTrace();
        }
    }
}

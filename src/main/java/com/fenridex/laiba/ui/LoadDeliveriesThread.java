/*
 * Background thread that fetches one page of meal deliveries and reports to the delivery screen's
 * UI handler: 1 with the list, 2 for NONE, 3 for ERROR, and 4 for any other exception.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.bean.MealDelivery;
import com.fenridex.laiba.http.DeliveryApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

class LoadDeliveriesThread extends Thread {
    private final MealDeliveryActivity activity;
    private final int page;
    private final int pageSize;
    private final int sortId;
    private final String keyword;
    private final String areaFilter;

    LoadDeliveriesThread(MealDeliveryActivity activity, int page, int pageSize, int sortId,
                         String keyword, String
                                 areaFilter) {
        this.activity = activity;
        this.page = page;
        this.pageSize = pageSize;
        this.sortId = sortId;
        this.keyword = keyword;
        this.areaFilter = areaFilter;
    }

    @Override
    public void run() {

        try {

            // The blocking network call runs on this thread, off the UI thread, and the list
            // reaches the UI only inside the message.
            List<MealDelivery> deliveries = DeliveryApi.listDeliveries(page, pageSize,
                    sortId, keyword, this.areaFilter);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = deliveries;
            activity.uiHandler.sendMessage(msg);

        } catch (MyException e) {
            // A MyException whose message matches neither code sends no message, so the screen
            // gets no reply for that call.
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                activity.uiHandler.sendEmptyMessage(3);
            } else if (e.getMessage().equals(ResultCodes.NONE)) {
                activity.uiHandler.sendEmptyMessage(2);
            }

        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }

    }
}

/*
 * Fetches a further page of meal deliveries off the UI thread and posts the list as message 5,
 * with 6 for NONE and 7 for ERROR, codes distinct from the first-page loader's 1 to 3.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.bean.MealDelivery;
import com.fenridex.laiba.http.DeliveryApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

class LoadMoreDeliveriesThread extends Thread {
    private final MealDeliveryActivity activity;
    private final int page;
    private final int pageSize;
    private final int sortId;
    private final String keyword;
    private final String areaFilter;

    LoadMoreDeliveriesThread(MealDeliveryActivity activity, int page, int pageSize, int sortId,
                             String keyword,
                             String areaFilter) {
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

            List<MealDelivery> deliveries = DeliveryApi.listDeliveries(page, pageSize, sortId,
                    keyword, this.areaFilter);

            Message msg = new Message();
            msg.what = 5;
            msg.obj = deliveries;
            activity.uiHandler.sendMessage(msg);

        } catch (MyException e) {
            // A MyException with any other message sends nothing.
            if (e.getMessage().equals(ResultCodes.ERROR)) {
                activity.uiHandler.sendEmptyMessage(7);
            } else if (e.getMessage().equals(ResultCodes.NONE)) {
                activity.uiHandler.sendEmptyMessage(6);
            }

        } catch (Exception e) {
            // Unexpected failures send code 4, the same code the first-page loader sends, so the
            // handler cannot tell which loader failed.
            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }

    }
}

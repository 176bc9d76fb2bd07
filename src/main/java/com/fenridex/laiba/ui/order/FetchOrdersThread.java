/*
 * Background thread that loads a page of the user's orders through the same API call as
 * FetchMoreOrdersThread and posts to the activity's uiHandler: what 1 carries the list, 3 means
 * MyException "error", 2 means "none", and 0 means any other exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.Xiadan;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import java.util.List;

class FetchOrdersThread extends Thread {
    final int page;
    final int pageSize;
    final OrderActivity activity;
    FetchOrdersThread(OrderActivity paramOrderActivity, int page, int pageSize) {
        activity = paramOrderActivity;
        this.page = page;
        this.pageSize = pageSize;
    }

    public void run() {
        try {
            List<Xiadan> localList = OrderApi.getNewOrderList(this.page, this.pageSize, this.activity.userId);
            Message localMessage = new Message();
            localMessage.what = 1;
            localMessage.obj = localList;
            this.activity.uiHandler.sendMessage(localMessage);
            return;
        } catch (MyException localMyException) {
            // Only "error" and "none" are mapped; any other MyException posts nothing and, unlike
            // the generic catch below, prints no stack trace.
            if (localMyException.getMessage().equals("error"))
                this.activity.uiHandler.sendEmptyMessage(3);
            else if (localMyException.getMessage().equals("none"))
                this.activity.uiHandler.sendEmptyMessage(2);
            return;
        } catch (Exception localException) {
            this.activity.uiHandler.sendEmptyMessage(0);
            localException.printStackTrace();
        }
    }
}

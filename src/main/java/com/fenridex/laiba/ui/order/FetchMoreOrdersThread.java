/*
 * Background thread that fetches one page of the user's orders for the given page and pageSize and
 * posts the result to the activity's uiHandler: what 4 carries the list, 6 means MyException
 * "error", 5 means "none", and 0 means any other exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.Xiadan;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import java.util.List;

class FetchMoreOrdersThread extends Thread {
    final int page;
    final int pageSize;
    final OrderActivity activity;
    FetchMoreOrdersThread(OrderActivity paramOrderActivity, int page, int pageSize) {
        activity = paramOrderActivity;
        this.page = page;
        this.pageSize = pageSize;
    }

    public void run() {
        try {
            List<Xiadan> localList = OrderApi.getNewOrderList(this.page, this.pageSize, this.activity.userId);
            Message localMessage = new Message();
            localMessage.what = 4;
            localMessage.obj = localList;
            this.activity.uiHandler.sendMessage(localMessage);
            return;
        } catch (MyException localMyException) {
            // These codes differ from FetchOrdersThread's 1, 3 and 2, so the handler can tell a
            // further page from a first page; a MyException with any other message posts nothing.
            if (localMyException.getMessage().equals("error"))
                this.activity.uiHandler.sendEmptyMessage(6);
            else if (localMyException.getMessage().equals("none"))
                this.activity.uiHandler.sendEmptyMessage(5);
            return;
        } catch (Exception localException) {
            this.activity.uiHandler.sendEmptyMessage(0);
            localException.printStackTrace();
        }
    }
}

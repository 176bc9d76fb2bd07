/*
 * Background thread that fetches the detail for the fragment's orderId and reports to the
 * fragment's handler: what 1 carries the XiadanDetail, 3 means the API raised MyException "error",
 * and 0 means any other exception.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.XiadanDetail;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class FetchDetailThread extends Thread {
    final XiadanDetailFragment fragment;

    FetchDetailThread(XiadanDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            XiadanDetail detail = OrderApi.getXiadanDetail(this.fragment.orderId);
            Message localMessage = new Message();
            localMessage.what = 1;
            localMessage.obj = detail;
            this.fragment.handler.sendMessage(localMessage);
            return;
        } catch (MyException localMyException) {
            // A MyException with any other message sends nothing, so dispatchMessage gets no reply
            // for that fetch.
            if (localMyException.getMessage().equals("error"))
                this.fragment.handler.sendEmptyMessage(3);
            return;
        } catch (Exception localException) {
            this.fragment.handler.sendEmptyMessage(0);
            localException.printStackTrace();
        }
    }
}

/*
 * Background thread that fetches one page of orders for the fragment's user and posts the outcome
 * to the fragment's handler. Success posts code 4 with the list as msg.obj. A MyException of
 * "error" posts 6, "none" posts 5, and any other exception posts 0. It does the same request as
 * LoadOrdersThread but uses its own success and MyException codes, so the handler can tell the two
 * results apart.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.Xiadan;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import java.util.List;

class LoadMoreOrdersThread extends Thread {
    final XiadanOrderFragment fragment;
    final int page;
    final int pageSize;

    LoadMoreOrdersThread(XiadanOrderFragment fragment, int page, int pageSize) {
        this.fragment = fragment;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        try {
            // page and pageSize are passed to the server unchanged, and userId is read from the
            // fragment when the thread runs.
            List<Xiadan> orders = OrderApi.getNewOrderList(page, pageSize, fragment.userId);
            Message msg = new Message();
            msg.what = 4;
            msg.obj = orders;
            fragment.handler.sendMessage(msg);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                fragment.handler.sendEmptyMessage(6);
            } else if (e.getMessage().equals("none")) {
                fragment.handler.sendEmptyMessage(5);
            }
        } catch (Exception e) {
            fragment.handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

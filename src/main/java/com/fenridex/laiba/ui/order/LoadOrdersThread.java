/*
 * Background thread that fetches a page of orders for the fragment's user and posts the outcome to
 * the fragment's handler. Success posts code 1 with the list as msg.obj. A MyException of "error"
 * posts 3, "none" posts 2, and any other exception posts 0. A MyException carrying any other
 * message posts nothing.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.Xiadan;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import java.util.List;

class LoadOrdersThread extends Thread {
    final XiadanOrderFragment fragment;
    final int page;
    final int pageSize;

    LoadOrdersThread(XiadanOrderFragment fragment, int page, int pageSize) {
        this.fragment = fragment;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        try {
            // userId is read from the fragment when run() executes, not when the thread is
            // constructed.
            List<Xiadan> orders = OrderApi.getNewOrderList(page, pageSize, fragment.userId);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = orders;
            fragment.handler.sendMessage(msg);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                fragment.handler.sendEmptyMessage(3);
            } else if (e.getMessage().equals("none")) {
                fragment.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            fragment.handler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

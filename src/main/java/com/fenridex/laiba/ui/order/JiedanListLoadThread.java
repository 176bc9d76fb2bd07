package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.Jiedan;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import java.util.List;

class JiedanListLoadThread extends Thread {
    final JiedanOrderFragment fragment;
    final int page, pageSize;

    JiedanListLoadThread(JiedanOrderFragment fragment, int page, int pageSize) {
        this.fragment = fragment;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        try {
            List<Jiedan> result = OrderApi.getJiedanList(page, pageSize, fragment.userId);
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            fragment.handler.sendMessage(message);
        } catch (MyException e) {
            // A MyException with any other message posts nothing.
            if (e.getMessage().equals("error")) {
                fragment.handler.sendEmptyMessage(3);
            } else if (e.getMessage().equals("none")) {
                fragment.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            fragment.handler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}

package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.Jiedan;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

import java.util.List;

class JiedanMoreLoadThread extends Thread {
    final JiedanOrderFragment fragment;
    final int page, pageSize;

    JiedanMoreLoadThread(JiedanOrderFragment fragment, int page, int pageSize) {
        this.fragment = fragment;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        try {
            List<Jiedan> result = OrderApi.getJiedanList(page, pageSize, fragment.userId);
            Message message = new Message();
            message.what = 10;
            message.obj = result;
            fragment.handler.sendMessage(message);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                fragment.handler.sendEmptyMessage(12);
            } else if (e.getMessage().equals("none")) {
                // A MyException with any other message posts nothing.
                fragment.handler.sendEmptyMessage(11);
            }
        } catch (Exception e) {
            // Unexpected failures reuse the general code 4, which in the fragment also clears the
            // list.
            fragment.handler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}

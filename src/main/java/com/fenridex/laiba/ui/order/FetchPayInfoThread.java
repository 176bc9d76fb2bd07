/*
 * Background thread that asks OrderApi.confirmPay for one order's payment details. It reports back
 * only through the fragment's handler, so the handling runs on the handler's thread. Success posts
 * code 7 with the PayInfo as msg.obj. The MyException messages "error", "user_error" and
 * "takeTime_out" post 8, 9 and 10, and any other exception posts -1.
 */
package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class FetchPayInfoThread extends Thread {
    final XiadanOrderFragment fragment;
    final String orderId;

    FetchPayInfoThread(XiadanOrderFragment fragment, String orderId) {
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            PayInfo payinfo = OrderApi.confirmPay(fragment.userId, orderId);
            Message msg = new Message();
            msg.what = 7;
            msg.obj = payinfo;
            fragment.handler.sendMessage(msg);
        } catch (MyException e) {
            // A MyException whose message is none of the three compared strings posts no message
            // at all.
            if (e.getMessage().equals("error")) {
                fragment.handler.sendEmptyMessage(8);
            } else if (e.getMessage().equals("user_error")) {
                fragment.handler.sendEmptyMessage(9);
            } else if (e.getMessage().equals("takeTime_out")) {
                fragment.handler.sendEmptyMessage(10);
            }
        } catch (Exception e) {
            fragment.handler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

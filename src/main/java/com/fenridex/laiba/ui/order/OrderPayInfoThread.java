package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.OrderApi;

class OrderPayInfoThread extends Thread {
    final OrderActivity activity;
    final String orderId;

    OrderPayInfoThread(OrderActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            PayInfo result = OrderApi.confirmPay(activity.userId, orderId);
            Message message = new Message();
            message.what = 7;
            message.obj = result;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            // A MyException with any message other than these three posts nothing.
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(8);
            } else if (e.getMessage().equals("user_error")) {
                activity.uiHandler.sendEmptyMessage(9);
            } else if (e.getMessage().equals("takeTime_out")) {
                activity.uiHandler.sendEmptyMessage(10);
            }
        } catch (Exception e) {
            activity.uiHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
    }
}

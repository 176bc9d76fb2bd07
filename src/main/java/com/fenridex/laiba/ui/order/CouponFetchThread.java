package com.fenridex.laiba.ui.order;

import android.os.Message;

import com.fenridex.laiba.bean.DiscountCoupon;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

class CouponFetchThread extends Thread {
    final CouponUsingActivity activity;
    final int page, pageSize, status;

    CouponFetchThread(CouponUsingActivity activity, int page, int pageSize, int status) {
        this.activity = activity;
        this.page = page;
        this.pageSize = pageSize;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            List<DiscountCoupon> result = LaiBaApi.getCoupons(activity.userId, page, pageSize, status);
            Message message = new Message();
            // On success, code 1 carries the coupon list in obj.
            message.what = 1;
            message.obj = result;
            activity.uiHandler.sendMessage(message);
        } catch (MyException e) {
            // Only the messages "error" (code 3) and "none" (code 2) are mapped, and a MyException
            // with any other message posts nothing.
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(3);
            } else if (e.getMessage().equals("none")) {
                activity.uiHandler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            // Any other failure posts code 0.
            activity.uiHandler.sendEmptyMessage(0);
            e.printStackTrace();
        }
    }
}

/*
 * Runs an Alipay payment for a prepared order string and passes the SDK's raw result string to the
 * pay screen's UI handler as message 100.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    private final PayActivity activity;
    private final String payInfo;

    AlipayPayRunnable(PayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        /**
         * 构造PayTask 对象
         */
        PayTask alipay = new PayTask(activity);
        /**
         * 调用支付接口，获取支付结果
         */
        String result = alipay.pay(payInfo);

        Message msg = new Message();
        msg.what = 100;
        // The handler reads msg.obj as this String, while message 101 carries the Boolean from the
        // account check.
        msg.obj = result;
        activity.uiHandler.sendMessage(msg);
    }
}

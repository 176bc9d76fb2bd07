/*
 * Asks the Alipay SDK whether an Alipay account exists on the device and posts the boolean answer
 * to the pay screen's UI handler as message 101.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayAccountCheckRunnable implements Runnable {
    private final PayActivity activity;

    AlipayAccountCheckRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PayTask task = new PayTask(activity);
        boolean isExist = task.checkAccountIfExist();

        Message msg = new Message();
        msg.what = 101;
        msg.obj = isExist;
        activity.uiHandler.sendMessage(msg);
    }
}

/*
 * Click listener for paying: it submits the order when BaseApplication.isLogin is set and opens
 * LoginActivity otherwise. This listener does not submit again after the login screen returns.
 */
package com.fenridex.laiba.ui.order;

import android.content.Intent;
import android.view.View;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.ui.user.LoginActivity;

class PayClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    PayClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.isLogin) {
            activity.submitOrder();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}

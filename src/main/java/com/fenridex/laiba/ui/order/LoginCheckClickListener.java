/*
 * Click handler for the breakfast order screen that submits the order only when the
 * application-wide login flag is set, and otherwise opens the login screen.
 */
package com.fenridex.laiba.ui.order;

import android.content.Intent;
import android.view.View;

import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.ui.user.LoginActivity;

class LoginCheckClickListener implements View.OnClickListener {

    final BreakfastOrderActivity activity;

    LoginCheckClickListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.isLogin) {
            activity.submitOrder();
        } else {
            // Nothing is queued here, so once the user has logged in, this listener does not
            // resubmit the order.
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}

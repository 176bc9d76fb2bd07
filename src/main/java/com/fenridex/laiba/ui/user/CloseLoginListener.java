/*
 * Click handler that finishes the LoginActivity it holds, closing the login screen.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class CloseLoginListener implements View.OnClickListener {

    final LoginActivity activity;


    CloseLoginListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

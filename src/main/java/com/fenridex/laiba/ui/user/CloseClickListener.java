/*
 * Click handler that finishes the CodeLoginActivity it was built with, closing the code-login
 * screen.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CodeLoginActivity activity;


    CloseClickListener(CodeLoginActivity codeLoginActivity) {
        activity = codeLoginActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

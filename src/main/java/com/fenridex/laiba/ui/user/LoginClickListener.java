/*
 * Click handler on the code-login screen that reads the phone and verification-code fields as
 * typed, with no trimming or checks here, and passes them to loginWithCode.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final CodeLoginActivity activity;


    LoginClickListener(CodeLoginActivity codeLoginActivity) {
        activity = codeLoginActivity;
    }

    @Override
    public void onClick(View v) {
        String tel = activity.telEditText.getText().toString();
        String verificationCode = activity.codeEditText
                .getText().toString();
        activity.loginWithCode(tel, verificationCode);
    }
}

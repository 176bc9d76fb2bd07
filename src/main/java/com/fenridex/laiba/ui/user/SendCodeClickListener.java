/*
 * Click handler that reads the phone field as typed and asks CodeLoginActivity to request a
 * verification code; CodeLoginCallback takes the same path.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {

    final CodeLoginActivity activity;


    SendCodeClickListener(CodeLoginActivity codeLoginActivity) {
        activity = codeLoginActivity;
    }

    @Override
    public void onClick(View v) {
        String number = activity.telEditText.getText().toString();
        activity.requestVerificationCode(number);
    }
}

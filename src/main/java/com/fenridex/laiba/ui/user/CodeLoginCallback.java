/*
 * Result callback that ignores the returned string and requests a verification code again for the
 * number currently typed in the activity's phone field.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class CodeLoginCallback implements LaiBaApi.ResultCallback {

    final CodeLoginActivity activity;


    CodeLoginCallback(CodeLoginActivity codeLoginActivity) {
        activity = codeLoginActivity;

    }

    @Override
    public void onResult(String result) {
        String phone = activity.telEditText.getText().toString();
        activity.requestVerificationCode(phone);
    }
}

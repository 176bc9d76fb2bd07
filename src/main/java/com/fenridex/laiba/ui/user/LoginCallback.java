/*
 * Result callback that reads the phone and password fields at callback time and passes them, with
 * the returned result string, to LoginActivity.attemptLogin.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class LoginCallback implements LaiBaApi.ResultCallback {

    final LoginActivity activity;


    LoginCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onResult(String result) {
        String password = activity.passwordEdit.getText().toString();
        String phone = activity.telEdit.getText().toString();
        activity.attemptLogin(phone, password, result);
    }
}

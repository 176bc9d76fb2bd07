/*
 * Does the login request off the main thread and reports only through activity.uiHandler, which
 * owns all UI changes. Phone and code are fixed when the thread is built. A MyException whose key
 * is not listed posts no message, so the screen gets no reply for it.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import com.fenridex.laiba.bean.UserInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

/**
 * Logs in with phone and verification code on a background thread.
 */
class CodeLoginThread extends Thread {

    final CodeLoginActivity activity;

    final String code;

    final String phone;


    CodeLoginThread(CodeLoginActivity codeLoginActivity, String phone, String code) {
        activity = codeLoginActivity;
        this.code = code;
        this.phone = phone;
    }

    @Override
    public void run() {
        try {
            UserInfo userInfo = LaiBaApi.loginByCode(phone, code);
            Message msg = new Message();
            // 1 carries the UserInfo; 2, 3 and 4 map the server errors "error", "code_error" and
            // "code_invalid".
            msg.what = 1;
            msg.obj = userInfo;
            // The login result is the only message this thread sends with an obj.
            activity.uiHandler.sendMessage(msg);
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(2);
            } else if (e.getMessage().equals("code_error")) {
                activity.uiHandler.sendEmptyMessage(3);
            } else if (e.getMessage().equals("code_invalid")) {
                activity.uiHandler.sendEmptyMessage(4);
            }
        } catch (Exception e) {
            // 5 is also what SendVerificationCodeThread posts to the same handler for unexpected
            // failures.
            activity.uiHandler.sendEmptyMessage(5);
            e.printStackTrace();
        }
    }
}

/*
 * Requests a verification code for the given phone on a worker thread, passing 3 as the second
 * argument along with the "token" string from device preferences. It maps each outcome to a
 * uiHandler code: 11 with the result on "success", 12 for any other reply or an "error" message,
 * and 13, 14 and 15 for "too_many", "unavailable" and "token_error".
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class SendVerificationCodeThread extends Thread {

    final CodeLoginActivity activity;

    final String phone;


    SendVerificationCodeThread(CodeLoginActivity codeLoginActivity, String number) {
        activity = codeLoginActivity;
        phone = number;
    }

    @Override
    public void run() {
        try {
            // The token is read on the worker thread at request time, so a token stored after the
            // thread was created is still used.
            String result = LaiBaApi.requestVerificationCode(phone, 3,
                    PrefsHelper.getInstance(activity.getApplicationContext(), PrefsHelper
                            .deviceKey).getString("token"));
            if (result.equals("success")) {
                Message msg = new Message();
                msg.what = 11;
                msg.obj = result;
                activity.uiHandler.sendMessage(msg);
            } else {
                activity.uiHandler.sendEmptyMessage(12);
            }

        } catch (MyException e) {
            // A MyException with any other message posts nothing.
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(12);
            } else if (e.getMessage().equals("unavailable")) {
                activity.uiHandler.sendEmptyMessage(14);
            } else if (e.getMessage().equals("too_many")) {
                activity.uiHandler.sendEmptyMessage(13);
            } else if (e.getMessage().equals("token_error")) {
                activity.uiHandler.sendEmptyMessage(15);
            }
        } catch (Exception e) {
            // 5 is shared with CodeLoginThread for unexpected failures on the same handler.
            activity.uiHandler.sendEmptyMessage(5);
            e.printStackTrace();
        }
    }
}

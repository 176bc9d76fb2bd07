/*
 * Resets the password off the UI thread, sending the phone number, the verification code and the
 * upper-cased Md5Util.md5 of the new password. It reports to ModifyPasswordActivity only through
 * uiHandler message codes.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.Md5Util;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class ModifyPasswordThread extends Thread {
    final ModifyPasswordActivity activity;
    final String tel;
    final String code;
    final String password;
    
    ModifyPasswordThread( ModifyPasswordActivity act, String t, String c, String p ) {
        activity = act;
        tel = t;
        code = c;
        password = p;
    }
    
    @Override
    public void run() {
        try {
            // A "success" reply posts message 1 with no obj, which matches sendEmptyMessage(1);
            // any other reply posts 3, the same code MyException "error" gives.
            if (LaiBaApi.resetPassword(tel, code, Md5Util.md5(password).toUpperCase())
                    .equals("success")) {
                Message msg = new Message();
                msg.what = 1;
                activity.uiHandler.sendMessage(msg);
            } else {
                activity.uiHandler.sendEmptyMessage(3);
            }
        } catch (MyException e) {
            if (e.getMessage().equals("error")) {
                activity.uiHandler.sendEmptyMessage(3);
            } else if (e.getMessage().equals("code_error")) {
                activity.uiHandler.sendEmptyMessage(6);
            } else if (e.getMessage().equals("code_invalid")) {
                activity.uiHandler.sendEmptyMessage(8);
            }
        } catch (Exception e) {

            activity.uiHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }
}

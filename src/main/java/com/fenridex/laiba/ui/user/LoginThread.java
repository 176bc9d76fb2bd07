/*
 * Runs the login request off the UI thread and reports back to LoginActivity only through its
 * uiHandler. A success posts message 1 with the UserInfo in obj, and every failure posts an empty
 * message. The password goes to LaiBaApi.login as the upper-cased Md5Util.md5 result, not as
 * typed.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.Md5Util;
import com.fenridex.laiba.bean.UserInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class LoginThread extends Thread {
    final LoginActivity activity;
    final String tel;
    final String password;
    final String pushId;
    
    LoginThread( LoginActivity act, String t, String p, String id ) {
        activity = act;
        tel = t;
        password = p;
        pushId = id;
    }
    
	@Override
	public void run() {
		try {
			UserInfo info = LaiBaApi.login(tel, Md5Util.md5(password)
					.toUpperCase(), pushId);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = info;
			activity.uiHandler.sendMessage(msg);
		} catch (MyException e) {
			// The MyException text picks the code: "error" gives 3, "login_error" gives 5 and
			// "token_error" gives 6, while any other exception type gives 4.
			if (e.getMessage().equals("error")) {
				activity.uiHandler
						.sendEmptyMessage(3);
			} else if (e.getMessage().equals("login_error")) {
				activity.uiHandler
						.sendEmptyMessage(5);
			} else if (e.getMessage().equals("token_error")) {
				activity.uiHandler
						.sendEmptyMessage(6);
			}
		} catch (Exception e) {
			activity.uiHandler
					.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

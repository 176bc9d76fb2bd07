/*
 * Sets a new password off the main thread and reports the outcome through activity.uiHandler. Only
 * the password is passed in. tel and code are read from Register2Activity when run() starts, so
 * they must be filled before start().
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.Md5Util;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class ResetPasswordThread extends Thread {
	final Register2Activity activity;
	final String password;

	ResetPasswordThread(Register2Activity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			// The new password is hashed and upper-cased before resetPassword sends it.
			String result = LaiBaApi.resetPassword(activity.tel,
					activity.code, Md5Util.md5(password).toUpperCase());
			// Success posts 1. "error" or any other result posts 3, code_error 6, code_invalid 8,
			// and other exceptions 4.
			if (result.equals("success")) {
				Message msg = new Message();
				msg.what = 1;
				// The success message carries no obj, so the handler gets only the code 1.
				activity.uiHandler.sendMessage(msg);
			} else
				activity.uiHandler.sendEmptyMessage(3);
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

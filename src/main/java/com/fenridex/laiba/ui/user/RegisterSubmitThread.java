/*
 * Finishes registration on a background thread by sending Register2Activity's stored tel and code,
 * the password and the invite code to LaiBaApi.register, then posts the outcome to the activity's
 * uiHandler.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.Md5Util;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class RegisterSubmitThread extends Thread {
	final Register2Activity activity;
	final String password;
	final String inviteCode;

	RegisterSubmitThread(Register2Activity activity, String password,
			String inviteCode) {
		this.activity = activity;
		this.password = password;
		this.inviteCode = inviteCode;
	}

	@Override
	public void run() {
		try {
			// The password is sent as the upper-cased Md5Util.md5 digest, never as typed.
			String result = LaiBaApi.register(activity.tel,
					Md5Util.md5(password).toUpperCase(), activity.code,
					inviteCode);
			// Success posts what 1 with no obj, and any other reply posts 3.
			if (result.equals("success")) {
				Message msg = new Message();
				msg.what = 1;
				activity.uiHandler.sendMessage(msg);
			} else
				activity.uiHandler.sendEmptyMessage(3);
		} catch (MyException e) {
			// "error" posts 3, "code_error" 6, "code_invalid" 8, "telephone_exist" 5 and
			// "number_error" 11. Other MyException messages post nothing, and any other exception
			// posts 4.
			if (e.getMessage().equals("error")) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals("code_error")) {
				activity.uiHandler.sendEmptyMessage(6);
			} else if (e.getMessage().equals("code_invalid")) {
				activity.uiHandler.sendEmptyMessage(8);
			} else if (e.getMessage().equals("telephone_exist")) {
				activity.uiHandler.sendEmptyMessage(5);
			} else if (e.getMessage().equals("number_error")) {
				activity.uiHandler.sendEmptyMessage(11);
			}
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

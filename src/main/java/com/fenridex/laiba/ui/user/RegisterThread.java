/*
 * Checks a telephone and code pair with LaiBaApi.checkCode on a background thread and posts the
 * outcome to RegisterActivity's uiHandler. A literal "success" reply posts what 1 with no obj,
 * while any other reply or an "error" MyException posts 3. "code_error" posts 6, "code_invalid"
 * posts 8, other MyException messages post nothing, and any other exception posts 4.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class RegisterThread extends Thread {
	final RegisterActivity activity;
	final String telephone;
	final String code;

	RegisterThread(RegisterActivity activity, String telephone, String code) {
		this.activity = activity;
		this.telephone = telephone;
		this.code = code;
	}

	@Override
	public void run() {
		try {
			// The code goes to checkCode as typed.
			String result = LaiBaApi.checkCode(telephone, code);
			if (result.equals("success")) {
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

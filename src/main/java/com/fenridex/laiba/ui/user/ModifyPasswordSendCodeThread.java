/*
 * Requests a verification code off the main thread for the password change screen and turns every
 * outcome into a message on activity.uiHandler, so that only the UI thread updates views. The
 * telephone number is fixed when the thread is built. The token is read from preferences at run
 * time.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

/**
 * Asks the server to send a verification code, then reports the outcome to activity.uiHandler as a
 * message code.
 */
class ModifyPasswordSendCodeThread extends Thread {
	final ModifyPasswordActivity activity;
	final String telephone;

	ModifyPasswordSendCodeThread(ModifyPasswordActivity activity, String telephone) {
		this.activity = activity;
		this.telephone = telephone;
	}

	@Override
	public void run() {
		try {
			// The request type is always 2 here. The token comes from the deviceKey preferences.
			String result = LaiBaApi.requestVerificationCode(telephone,
					2, PrefsHelper.getInstance(
							activity.getApplicationContext(),
							PrefsHelper.deviceKey).getString(
							"token"));
			// Only the exact string "success" counts as success; that result is then sent on as
			// obj with code 7.
			if (result.equals("success")) {
				Message msg = new Message();
				msg.what = 7;
				msg.obj = result;
				activity.uiHandler.sendMessage(msg);
			} else {
				// Any other returned string shares code 3 with the server's "error" key.
				activity.uiHandler.sendEmptyMessage(3);
			}
		} catch (MyException e) {
			// Server error keys map to 3, 9, 10, 11 and 12. A key not listed here posts nothing.
			if (e.getMessage().equals("error")) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals("unavailable")) {
				activity.uiHandler
						.sendEmptyMessage(9);
			} else if (e.getMessage().equals("too_many")) {
				activity.uiHandler
						.sendEmptyMessage(10);
			} else if (e.getMessage().equals("token_error")) {
				activity.uiHandler.sendEmptyMessage(11);
			} else if (e.getMessage().equals("telephone_exist")) {
				activity.uiHandler.sendEmptyMessage(12);
			}
		} catch (Exception e) {
			// Any other exception posts 4.
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

/*
 * Asks LaiBaApi.requestVerificationCode on a background thread to send a code to the given
 * telephone, passing the token from the device prefs, and reports to RegisterActivity's uiHandler.
 * Only a literal "success" reply posts what 7 with the result in obj, and any other reply posts 3.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class RegisterSendCodeThread extends Thread {
	final RegisterActivity activity;
	final String telephone;

	RegisterSendCodeThread(RegisterActivity activity, String telephone) {
		this.activity = activity;
		this.telephone = telephone;
	}

	@Override
	public void run() {
		try {
			// The request type comes from activity.type, whereas ModifyPasswordSendCodeThread
			// always sends 2.
			String result = LaiBaApi.requestVerificationCode(telephone,
					activity.type, PrefsHelper.getInstance(
							activity.getApplicationContext(),
							PrefsHelper.deviceKey).getString(
							"token"));
			if (result.equals("success")) {
				Message msg = new Message();
				msg.what = 7;
				msg.obj = result;
				activity.uiHandler.sendMessage(msg);
			} else {
				activity.uiHandler.sendEmptyMessage(3);
			}
		} catch (MyException e) {
			// Each server code maps to its own message: "error" 3, "unavailable" 9, "too_many" 10,
			// "token_error" 11 and "telephone_exist" 12. Other MyException messages post nothing,
			// and any other exception posts 4.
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
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

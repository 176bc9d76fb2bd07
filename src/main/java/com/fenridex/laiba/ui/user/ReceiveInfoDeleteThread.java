/*
 * Deletes one address entry by id through LaiBaApi.deleteReceive on a background thread, passing
 * the token from the device prefs, and reports to ReceiveInfoActivity's uiHandler. A literal
 * "success" reply posts what 10 with the result in obj. Any other reply or an "error" MyException
 * posts 3, "token_error" posts 5, other MyException messages post nothing, and any other exception
 * posts 4.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class ReceiveInfoDeleteThread extends Thread {
	final ReceiveInfoActivity activity;
	final int receiveInfoId;

	ReceiveInfoDeleteThread(ReceiveInfoActivity activity, int receiveInfoId) {
		this.activity = activity;
		this.receiveInfoId = receiveInfoId;
	}

	@Override
	public void run() {
		try {
			String result = LaiBaApi.deleteReceive(
					receiveInfoId,
					PrefsHelper.getInstance(
							activity.getApplicationContext(),
							PrefsHelper.deviceKey).getString(
							"token"));
			if (result.equals("success")) {
				Message msg = new Message();
				msg.what = 10;
				msg.obj = result;
				activity.uiHandler.sendMessage(msg);
			} else {
				activity.uiHandler.sendEmptyMessage(3);
			}
		} catch (MyException e) {
			if (e.getMessage().equals("error")) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals("token_error")) {
				activity.uiHandler.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

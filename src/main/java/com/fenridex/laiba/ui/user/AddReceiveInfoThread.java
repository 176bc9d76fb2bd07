/*
 * Sends the address form of a ModifyReceiveInfoActivity to LaiBaApi.addReceive on a background
 * thread. It reads the name, phone and address fields, the gender, pendingDormId and isDefault
 * fields, and the token stored in the device prefs, then reports through the activity's uiHandler.
 * Only a literal "success" reply posts what 9 with the result in obj. Any other reply or an
 * "error" MyException posts 3, "token_error" posts 15, other MyException messages post nothing,
 * and any other exception posts 4.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class AddReceiveInfoThread extends Thread {
	final ModifyReceiveInfoActivity activity;

	AddReceiveInfoThread(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String result = LaiBaApi.addReceive(
					activity.userId,
					activity.nameEdit.getText().toString(),
					activity.gender,
					activity.telEdit.getText().toString(),
					activity.addressText.getText().toString(),
					activity.detailedAddressEdit.getText().toString(),
					activity.pendingDormId,
					activity.isDefault,
					PrefsHelper.getInstance(
							activity.getApplicationContext(),
							PrefsHelper.deviceKey).getString(
							"token"));
			if (result.equals("success")) {
				Message msg = new Message();
				msg.what = 9;
				msg.obj = result;
				activity.uiHandler.sendMessage(msg);
			} else {
				activity.uiHandler.sendEmptyMessage(3);
			}
		} catch (MyException e) {
			if (e.getMessage().equals("error")) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals("token_error")) {
				activity.uiHandler.sendEmptyMessage(15);
			}
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

/*
 * Sends the nickname update off the UI thread and reports to ModifyNameActivity through uiHandler
 * as message codes. It reads userId from the user prefs, sending 0 when none is stored, and the
 * token from the device prefs.
 */
package com.fenridex.laiba.ui.user;

import app.core.PrefsHelper;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

class ModifyNameThread extends Thread {
    final ModifyNameActivity activity;
    final String name;
    
    ModifyNameThread( ModifyNameActivity act, String name ) {
        activity = act;
        this.name = name;
    }
    
	@Override
	public void run() {
		try {
			// A "success" reply posts 1 and any other reply posts 3, the same code MyException
			// "error" gives; "token_error" posts 5 and any other exception type posts 4.
			if (LaiBaApi
					.updateNickName(
							PrefsHelper.getInstance(activity, PrefsHelper.userKey).getInt(
									"userId", 0),
							name,
							PrefsHelper.getInstance(activity, PrefsHelper.deviceKey)
											.getString("token"))
					.equals("success")) {
				activity.uiHandler.sendEmptyMessage(1);
			} else {
				activity.uiHandler.sendEmptyMessage(3);
			}
		} catch (MyException e) {
			if (e.getMessage().equals("error")) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals("token_error")) {
				activity.uiHandler
						.sendEmptyMessage(5);
			}
		} catch (Exception e) {
			activity.uiHandler
					.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

/*
 * Fetches the user's address list through LaiBaApi.getReceiveList on a background thread and posts
 * it to ReceiveInfoActivity's uiHandler as what 1, with the list in obj.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import app.core.PrefsHelper;
import com.fenridex.laiba.bean.ReceiveInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;

class ReceiveInfoLoadThread extends Thread {
	final ReceiveInfoActivity activity;

	ReceiveInfoLoadThread(ReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The user id comes from the user prefs and falls back to 0 when none is stored.
			List<ReceiveInfo> infos = LaiBaApi.getReceiveList(PrefsHelper
					.getInstance(activity, PrefsHelper.userKey).getInt(
							"userId", 0));
			Message msg = new Message();
			msg.what = 1;
			msg.obj = infos;
			activity.uiHandler.sendMessage(msg);
		} catch (MyException e) {
			// "error" posts 3, "none" posts 2, other MyException messages post nothing, and any
			// other exception posts 4.
			if (e.getMessage().equals("error")) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals("none")) {
				activity.uiHandler
						.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}

}

/*
 * Fetches every school dorm through SchoolApi.getSchoolDorms on a background thread and posts the
 * list to ModifyReceiveInfoActivity's uiHandler as what 12, with the list in obj.
 */
package com.fenridex.laiba.ui.user;

import android.os.Message;

import com.fenridex.laiba.bean.SchoolDorm;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.SchoolApi;

import java.util.List;

class SchoolDormLoadThread extends Thread {
	final ModifyReceiveInfoActivity activity;

	SchoolDormLoadThread(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<SchoolDorm> schoolDorms = SchoolApi.getSchoolDorms();
			Message msg = new Message();
			msg.what = 12;
			msg.obj = schoolDorms;
			activity.uiHandler.sendMessage(msg);
		} catch (MyException e) {
			// Failures use 11 for "error", 13 for "none" and 14 for other exceptions, apart from
			// the 3 and 4 the save threads post to the same handler.
			if (e.getMessage().equals("error")) {
				activity.uiHandler.sendEmptyMessage(11);
			} else if (e.getMessage().equals("none")) {
				activity.uiHandler.sendEmptyMessage(13);
			}
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(14);
			e.printStackTrace();
		}
	}
}

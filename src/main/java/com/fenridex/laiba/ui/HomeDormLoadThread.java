/*
 * Background thread that loads all school dorms for Home2Activity and posts them to its uiHandler.
 * It sends what 12 with the list on success, 11 for ERROR, 13 for NONE and 14 for other
 * exceptions.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.bean.SchoolDorm;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.SchoolApi;

import java.util.List;

class HomeDormLoadThread extends Thread {

	final Home2Activity activity;

	HomeDormLoadThread(Home2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<SchoolDorm> datas = SchoolApi.getSchoolDorms();
			Message msg = new Message();
			msg.what = 12;
			msg.obj = datas;
			activity.uiHandler.sendMessage(msg);
		} catch (MyException e) {
			// A MyException whose message is neither ERROR nor NONE sends no message.
			if (e.getMessage().equals(ResultCodes.ERROR)) {
				activity.uiHandler.sendEmptyMessage(11);
			} else if (e.getMessage().equals(ResultCodes.NONE)) {
				activity.uiHandler.sendEmptyMessage(13);
			}
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(14);
			e.printStackTrace();
		}
	}
}

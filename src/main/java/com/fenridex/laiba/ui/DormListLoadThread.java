/*
 * Background thread that loads the dorm list for the activity's schoolId through SchoolApi. It
 * posts the outcome to DormListActivity's uiHandler, where the UI thread handles it.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.bean.Dorm;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.SchoolApi;

import java.util.List;

class DormListLoadThread extends Thread {

	final DormListActivity activity;

	DormListLoadThread(DormListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<Dorm> datas = SchoolApi.getDorms(activity.schoolId);

			Message msg = new Message();
			// what 1 carries the List<Dorm> in obj.
			msg.what = 1;
			msg.obj = datas;
			activity.uiHandler.sendMessage(msg);
		} catch (MyException e) {
			// ERROR sends 3 and NONE sends 2, and other MyException messages send nothing. Any
			// other exception sends 4.
			if (e.getMessage().equals(ResultCodes.ERROR)) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals(ResultCodes.NONE)) {
				activity.uiHandler.sendEmptyMessage(2);
			}

		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}

}

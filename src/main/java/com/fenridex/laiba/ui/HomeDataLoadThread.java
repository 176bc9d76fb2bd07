/*
 * Background thread that fetches ads through AdApi.listAds for the school id in prefs, which is 0
 * if unset. It posts the result to Home2Activity's uiHandler.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.http.AdApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;
import java.util.Map;

class HomeDataLoadThread extends Thread {

	final Home2Activity activity;

	HomeDataLoadThread(Home2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<Map<String, String>> datas = AdApi.listAds(1,
					activity.prefs.getInt("sch_id", 0));

			Message msg = new Message();
			msg.what = 5;
			msg.obj = datas;
			// Success reaches the handler as what 5 after a 1000 ms delay. Failures are sent at
			// once: 7 for ERROR, 6 for NONE and 8 for other exceptions.
			activity.uiHandler.sendMessageDelayed(msg, 1000);

		} catch (MyException e) {

			if (e.getMessage().equals(ResultCodes.ERROR)) {
				activity.uiHandler.sendEmptyMessage(7);
			} else if (e.getMessage().equals(ResultCodes.NONE)) {
				activity.uiHandler.sendEmptyMessage(6);
			}

		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(8);
			e.printStackTrace();
		}
	}
}

/*
 * Background thread that fetches the shop list for one dorm id through CanteenApi. It reports back
 * to ChooseCanteenActivity only through uiHandler, so the view work happens on the UI thread.
 */
package com.fenridex.laiba.ui;

import android.os.Message;

import com.fenridex.laiba.ResultCodes;
import com.fenridex.laiba.http.CanteenApi;
import com.fenridex.laiba.http.MyException;

import java.util.List;
import java.util.Map;

class CanteenListLoadThread extends Thread {

	final ChooseCanteenActivity activity;
	final int typeId;

	CanteenListLoadThread(ChooseCanteenActivity activity, int typeId) {
		super();
		this.activity = activity;
		this.typeId = typeId;
	}

	@Override
	public void run() {
		try {
			List<Map<String, String>> datas = CanteenApi.getShopsByDorm(typeId);
			Message msg = new Message();
			// what 1 carries the List<Map<String, String>> in obj.
			msg.what = 1;
			msg.obj = datas;
			activity.uiHandler.sendMessage(msg);
		} catch (MyException e) {
			// ERROR sends 3 and NONE sends 2. A MyException with any other message sends nothing.
			if (e.getMessage().equals(ResultCodes.ERROR)) {
				activity.uiHandler.sendEmptyMessage(3);
			} else if (e.getMessage().equals(ResultCodes.NONE)) {
				activity.uiHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			// Any other exception sends 4 and prints the stack trace.
			activity.uiHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

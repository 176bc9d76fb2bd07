/*
 * Fetches update info from the server on a background thread and reports the outcome to the
 * manager's handler as a message, so that the dialogs are handled on the UI thread.
 */
package app.core;

import android.os.Message;

import com.fenridex.laiba.bean.ApkUpdateInfo;
import com.fenridex.laiba.http.MyException;
import com.fenridex.laiba.http.VersionApi;

class UpdateCheckThread extends Thread {
	final UpdateManager manager;

	UpdateCheckThread(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			ApkUpdateInfo info = VersionApi.getApkUpdateInfo();
			Message msg = new Message();
			msg.what = UpdateManager.MSG_INFO_LOADED;
			msg.obj = info;
			manager.handler.sendMessage(msg);
		} catch (MyException e) {
			// A MyException is reported only when its message is "error"; with any other message,
			// nothing is sent.
			if (e.getMessage().equals("error")) {
				manager.handler.sendEmptyMessage(UpdateManager.MSG_SERVER_BUSY);
			}
		} catch (Exception e) {
			// Any other failure during the fetch is reported as a network error.
			manager.handler.sendEmptyMessage(UpdateManager.MSG_NETWORK_ERROR);
			e.printStackTrace();
		}
	}
}

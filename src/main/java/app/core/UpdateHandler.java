/*
 * Runs on the manager's thread and turns messages from the check and download threads into UI
 * actions: it closes dialogs, shows toasts or the update prompt, updates progress and starts the
 * install.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.fenridex.laiba.bean.ApkUpdateInfo;
import com.fenridex.laiba.ui.Home2Activity;

class UpdateHandler extends Handler {
	final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateManager.MSG_INFO_LOADED:// 已获取更新信息
			manager.loadingDialog.dismiss();
			manager.updateInfo = (ApkUpdateInfo) msg.obj;
			// The server version code arrives as a string and is parsed here so it can be compared
			// with the installed versionCode.
			boolean upToDate = manager.isUpToDate(Integer.parseInt(manager.updateInfo.getVersionCode()));

			Activity activity = null;
			try {
				// If the context is not an Activity, the cast fails and activity stays null, so
				// the else branch runs.
				activity = (Activity)manager. context;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On Home2Activity the check is silent when the app is up to date; elsewhere the user
			// gets a toast or a prompt either way.
			if (activity instanceof Home2Activity) {
				if (!upToDate) {
					manager.showUpdateDialog();
				}
			} else {
				if (upToDate) {
					UiUtils.showToast(manager.context, "已经是最新版本");
				} else {
					manager.showUpdateDialog();
				}

			}
			break;
		case UpdateManager.MSG_SERVER_BUSY:// 服务器正忙
			manager.loadingDialog.dismiss();
			UiUtils.showToast(manager.context, "服务器正在紧急维护中");
			break;
		case UpdateManager.MSG_NETWORK_ERROR:// 网络异常
			manager.loadingDialog.dismiss();
			UiUtils.showToast(manager.context, "网络有点不给力，重新试试吧");
			break;
		case UpdateManager.MSG_PROGRESS:
			// The value comes from the shared progress field, not from the message itself.
			manager.progressBar.setProgress(manager.progress);
			break;
		case UpdateManager.MSG_DOWNLOAD_DONE:
			manager.downloadDialog.dismiss();
			// The install starts only after the download dialog has been closed.
			manager.installApk();
			break;
		}
	}

}

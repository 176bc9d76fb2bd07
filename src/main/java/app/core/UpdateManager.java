/*
 * Runs the in-app update flow. checkUpdate shows a loading dialog and starts a thread that fetches
 * the server version info. The handler compares it with the installed versionCode and may show a
 * prompt. Accepting the prompt opens a progress dialog and starts a download thread; when the
 * download completes, the APK at a fixed path is handed to the package installer. Worker threads
 * never touch views; they post messages to handler, which reads this object's dialogs, progress
 * and updateInfo fields.
 */
package app.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.fenridex.laiba.R;
import com.fenridex.laiba.ServerUrls;
import com.fenridex.laiba.bean.ApkUpdateInfo;

import java.io.File;

public class UpdateManager {
	/**
	 * Message codes shared by the worker threads and UpdateHandler; each code must stay distinct.
	 */
	static final int MSG_INFO_LOADED = 1;
	static final int MSG_SERVER_BUSY = 3;
	static final int MSG_NETWORK_ERROR = 4;
	static final int MSG_PROGRESS = 10001;
	static final int MSG_DOWNLOAD_DONE = 10002;

	static final String downloadDir = ServerUrls.APP_DIR + "update/";
	/**
	 * Fixed target path for the download, which installApk also reads.
	 */
	static final String apkFile = downloadDir + "laiba.apk";

	Context context;
	ProgressDialog loadingDialog;
	ApkUpdateInfo updateInfo;
	AlertDialog downloadDialog;
	/**
	 * Written by the download task and read by the handler when MSG_PROGRESS arrives.
	 */
	int progress;
	ProgressBar progressBar;
	boolean downloadCancelled;

	/**
	 * The handler is created while the manager is constructed, so it binds to the looper of the
	 * constructing thread, which must be the UI thread.
	 */
	Handler handler = new UpdateHandler(UpdateManager.this);

	public UpdateManager(Context context) {
		this.context = context;
		this.loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage("正在加载中...");
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	public void checkUpdate() {
		// Without a network, only a toast is shown; no dialog or thread is started.
		if (NetworkUtil.isNetworkAvailable(context)) {
			loadingDialog.show();
			new UpdateCheckThread(UpdateManager.this).start();
		} else {
			UiUtils.showToast(context, "木有网啊~~\n快检查您的网络连上没有先");
		}
	}

	final void installApk() {
		File file = new File(apkFile);
		// If the file is missing, nothing happens.
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包，请下载!");
		builder.setPositiveButton("下载", new DownloadClickListener(UpdateManager.this));
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	final void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		// The progress bar is captured from the inflated layout before the download starts, so
		// that MSG_PROGRESS has a view to update.
		final View v = LayoutInflater.from(context).inflate(R.layout.progress_horizontal, null);
		this.progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		// Cancel only dismisses the dialog; nothing here stops the download thread.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		this.downloadDialog = builder.create();
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		startDownload();
	}

	private Thread downloadThread;
	/**
	 * Every new download thread reuses this single runnable instance.
	 */
	private Runnable downloadTask = new DownloadRunnable(UpdateManager.this);

	private void startDownload() {
		this.downloadThread = new Thread(downloadTask);
		this.downloadThread.start();
	}

	private int getVersionCode() {
		// A value of -1 marks that the package info could not be read.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("UpdateManager", e.getMessage());
		}
		return versionCode;
	}

	public String getVersionName() {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("UpdateManager", e.getMessage());
		}
		return versionName;
	}

	final boolean isUpToDate(int serverVersionCode) {
		// If the installed version is unknown, the method reports up to date, so no update is
		// offered. For example, installed 5 against server 6 gives false and the prompt is shown,
		// while installed 6 or 7 gives true.
		return (getVersionCode() == -1) ? true : getVersionCode() >= serverVersionCode;
	}

}

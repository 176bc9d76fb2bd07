/*
 * Handles the confirm button of the address dialog for the canteen picker. With a dorm chosen, it
 * saves the school and dorm to the activity's prefs, closes the dialog and posts a reload onto the
 * refresh layout. Otherwise it only shows a toast and leaves the dialog open.
 */
package com.fenridex.laiba.ui;

import android.widget.Toast;

import com.fenridex.laiba.widget.AddressDialog;

/**
 * Dialog callback that stores the picked school and dorm and then reloads the canteens.
 */
class CanteenDormSelectListener implements AddressDialog.AddressCallback {

	final ChooseCanteenActivity activity;
	final AddressDialog dialog;

	CanteenDormSelectListener(ChooseCanteenActivity activity,AddressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		// A dorm id of 0 means no dorm was picked, so nothing is saved.
		if (dialog .getDormId() !=0 ) {
			// 存在配置文件
			activity.prefs.putInt("sch_id", dialog.getSchoolId());
			activity.prefs.putString("sch_name", dialog.getSchoolName());
			// dorm_id must be saved before the refresh task runs, because the task reads it back
			// from prefs.
			activity.prefs.putInt("dorm_id", dialog.getDormId());
			activity.prefs.putString("dorm_name", dialog.getDormName());
			dialog .dismiss();
			// Posting to the view runs the task on the UI thread after this callback has returned.
			activity.refreshLayout.post(new DormRefreshTask(this));
		} else {
			Toast.makeText(activity, "请选择宿舍楼", Toast.LENGTH_LONG).show();
		}
	}

	

}

/*
 * Confirm handler for an AddressDialog: a picked dorm's school and dorm names go into the address
 * text, separated by a space, its id goes into pendingDormId, and the dialog closes.
 */
package com.fenridex.laiba.ui.user;

import android.widget.Toast;

import com.fenridex.laiba.widget.AddressDialog;

class DormPickerConfirmListener implements AddressDialog.AddressCallback {
	final ModifyReceiveInfoActivity activity;
	final AddressDialog picker;

	DormPickerConfirmListener(ModifyReceiveInfoActivity activity,
			AddressDialog picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public void onConfirm() {
		// Dorm id 0 means nothing is picked, so the dialog stays open and a long toast is shown.
		if (picker.getDormId() != 0) {
			activity.addressText.setText(picker.getSchoolName() + " "
					+ picker.getDormName());
			activity.pendingDormId = picker.getDormId();
			picker.dismiss();
		} else {
			Toast.makeText(activity, "请选择宿舍楼", Toast.LENGTH_LONG).show();
		}
	}
}

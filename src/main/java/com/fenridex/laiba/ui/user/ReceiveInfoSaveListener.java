package com.fenridex.laiba.ui.user;

import android.view.View;

class ReceiveInfoSaveListener implements View.OnClickListener {
	final ModifyReceiveInfoActivity activity;

	ReceiveInfoSaveListener(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.validateInput()) {

			// schoolIdCache carries the default checkbox here: 1 when checked, 0 when not.
			if (activity.defaultCheck.isChecked())
				activity.schoolIdCache = 1;
			else
				activity.schoolIdCache = 0;
			// Any mode other than add or edit submits nothing.
			if (activity.actionMode.equals("add"))
				activity.submitNewAddress();
			else if (activity.actionMode.equals("edit"))
				activity.submitEditedAddress();
		}
	}
}

/*
 * Save button handler: once validateInput passes, it records the default checkbox and then submits
 * the form as an add or an edit, depending on actionMode.
 */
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

			// isDefault carries the default checkbox: 1 when checked, 0 when not.
			if (activity.defaultCheck.isChecked())
				activity.isDefault = 1;
			else
				activity.isDefault = 0;
			// An actionMode other than "add" or "edit" submits nothing.
			if (activity.actionMode.equals("add"))
				activity.submitNewAddress();
			else if (activity.actionMode.equals("edit"))
				activity.submitEditedAddress();
		}
	}
}

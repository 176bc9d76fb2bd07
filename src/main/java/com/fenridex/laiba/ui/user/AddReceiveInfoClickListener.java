package com.fenridex.laiba.ui.user;

import android.content.Intent;
import android.view.View;

class AddReceiveInfoClickListener implements View.OnClickListener {
	final ReceiveInfoActivity activity;

	AddReceiveInfoClickListener(ReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, ModifyReceiveInfoActivity.class);
		intent.putExtra("addOrEdit", "add");
		// Add and edit both use request code 21, so the code alone cannot tell them apart.
		activity.startActivityForResult(intent, 21);
	}
}

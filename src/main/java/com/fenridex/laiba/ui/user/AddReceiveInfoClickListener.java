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
		// Add and edit both use REQUEST_MODIFY_ADDRESS, so the code alone cannot tell them apart.
		activity.startActivityForResult(intent, ReceiveInfoActivity.REQUEST_MODIFY_ADDRESS);
	}
}

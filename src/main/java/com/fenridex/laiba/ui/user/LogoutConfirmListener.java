package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	LogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Logout runs on its own thread so that the dialog click returns at once.
		new LogoutThread(this).start();
	}	
}

/*
 * Dialog click handler that starts clearing Glide's disk cache; which is not checked, so any
 * button wired to this listener clears the cache.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	ClearCacheConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Clearing the cache runs on its own thread so that the dialog click returns at once.
		new ClearCacheThread(this).start();
	}	
}

/*
 * Finishes SettingActivity on click; it sets no result and saves nothing.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBackListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}	
}

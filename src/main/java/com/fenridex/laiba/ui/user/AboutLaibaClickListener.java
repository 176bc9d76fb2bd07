package com.fenridex.laiba.ui.user;

import android.view.View;

class AboutLaibaClickListener implements View.OnClickListener {
	final AboutLaibaActivity activity;

	AboutLaibaClickListener(AboutLaibaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// All of the handling lives in the activity's checkUpdate.
		activity.checkUpdate();
	}
}

/*
 * Enter button handler. It writes the app's version code into the user-key prefs, starts
 * Home2Activity, then finishes the guide so it leaves the back stack.
 */
package com.fenridex.laiba.ui;

import android.content.Intent;
import android.view.View;

import app.core.PrefsHelper;

class GuideStartClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideStartClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PrefsHelper
		.getInstance(activity.getApplicationContext(), PrefsHelper.userKey)
		.putInt("version", activity.getVersionCode());// 记录新版本号
		Intent intent = new Intent(activity, Home2Activity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}

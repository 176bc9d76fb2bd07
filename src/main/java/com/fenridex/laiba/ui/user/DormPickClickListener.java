/*
 * Shows the dorm picker when the activity already holds school dorm data; with a null or empty
 * list it calls loadSchools instead.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class DormPickClickListener implements View.OnClickListener {
	final ModifyReceiveInfoActivity activity;

	DormPickClickListener(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.schoolDorms == null || activity.schoolDorms.size() == 0)
			activity.loadSchools();
		else {
			activity.showDormPicker();
		}
	}
}

/*
 * Finishes Register2Activity on click, leaving the second registration step without submitting.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class Register2BackListener implements View.OnClickListener {
	final Register2Activity activity;

	Register2BackListener(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

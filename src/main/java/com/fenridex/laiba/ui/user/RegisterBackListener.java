/*
 * Finishes RegisterActivity on click; no code request or code check is sent from here.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class RegisterBackListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterBackListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

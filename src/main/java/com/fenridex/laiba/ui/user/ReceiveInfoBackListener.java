/*
 * Finishes ReceiveInfoActivity on click without setting a result, so no address entry is handed
 * back.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class ReceiveInfoBackListener implements View.OnClickListener {
	final ReceiveInfoActivity activity;

	ReceiveInfoBackListener(ReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

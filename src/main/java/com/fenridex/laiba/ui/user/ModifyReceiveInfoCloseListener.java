/*
 * Finishes ModifyReceiveInfoActivity on click; it sets no result and sends nothing to the server.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class ModifyReceiveInfoCloseListener implements View.OnClickListener {
	final ModifyReceiveInfoActivity activity;

	ModifyReceiveInfoCloseListener(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Answers a LaiBaApi result callback by calling the activity's submitNewAddress; the returned
 * string is never read.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class AddReceiveInfoCallback implements LaiBaApi.ResultCallback {
	final ModifyReceiveInfoActivity activity;

	AddReceiveInfoCallback(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String string) {
		activity.submitNewAddress();
	}
}

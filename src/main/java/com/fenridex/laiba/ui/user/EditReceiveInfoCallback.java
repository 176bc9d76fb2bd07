/*
 * Answers a LaiBaApi result callback by calling the activity's submitEditedAddress; the returned
 * string is never read.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class EditReceiveInfoCallback implements LaiBaApi.ResultCallback {
	final ModifyReceiveInfoActivity activity;

	EditReceiveInfoCallback(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String string) {
		activity.submitEditedAddress();
	}
}

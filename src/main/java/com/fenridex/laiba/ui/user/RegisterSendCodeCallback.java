/*
 * Answers a LaiBaApi result callback by calling sendVerificationCode with whatever telEdit holds
 * when the callback runs.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class RegisterSendCodeCallback implements LaiBaApi.ResultCallback {
	final RegisterActivity activity;

	RegisterSendCodeCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String string) {
		activity.sendVerificationCode(activity.telEdit.getText().toString());
	}
}

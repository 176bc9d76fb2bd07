/*
 * Sends a finished callback back into ReceiveInfoActivity.deleteAddress; selectedId is read only
 * when onResult runs, so it must stay set until then.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class DeleteReceiveInfoCallback implements LaiBaApi.ResultCallback {
	final ReceiveInfoActivity activity;

	DeleteReceiveInfoCallback(ReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String string) {
		// Retries the deletion of the entry whose id is selectedId.
		activity.deleteAddress(activity.selectedId);
	}
}

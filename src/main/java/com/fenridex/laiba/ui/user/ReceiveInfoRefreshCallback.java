package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.http.LaiBaApi;

class ReceiveInfoRefreshCallback implements LaiBaApi.ResultCallback {
	final ReceiveInfoActivity activity;

	ReceiveInfoRefreshCallback(ReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String string) {
		// Retries the deletion. selectedPosition holds the entry id, not a position.
		activity.deleteAddress(activity.selectedPosition);
	}
}

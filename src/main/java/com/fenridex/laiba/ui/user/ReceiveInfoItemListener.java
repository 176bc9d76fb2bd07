/*
 * Handles the delete and modify buttons of an address row by mapping the row position to an entry
 * in the adapter's receiveInfos list.
 */
package com.fenridex.laiba.ui.user;

import android.content.Intent;

import app.adapter.ReceiveInfoAdapter;

class ReceiveInfoItemListener implements ReceiveInfoAdapter.OnReceiveInfoListener {
	final ReceiveInfoActivity activity;

	ReceiveInfoItemListener(ReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDeleteClick(int position) {
		// The entry id is kept in selectedId so that a delete retry can reuse it.
		activity.selectedId = activity.addressAdapter.receiveInfos.get(
				position).getId();
		activity.deleteAddress(activity.selectedId);
	}

	@Override
	public void onModifyClick(int position) {
		Intent intent = new Intent();
		intent.setClass(activity, ModifyReceiveInfoActivity.class);
		intent.putExtra("addOrEdit", "edit");
		// The whole entry travels as an extra under "receiveInfo", so putExtra accepts it only
		// because ReceiveInfo is Parcelable or Serializable.
		intent.putExtra("receiveInfo",
				activity.addressAdapter.receiveInfos.get(position));
		activity.startActivityForResult(intent, ReceiveInfoActivity.REQUEST_MODIFY_ADDRESS);
	}
}

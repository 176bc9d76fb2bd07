package com.fenridex.laiba.ui.user;

import android.app.Activity;
import android.content.Intent;

import com.fenridex.laiba.widget.swipelistview.BaseSwipeListViewListener;

class ReceiveInfoSwipeListener extends BaseSwipeListViewListener {
	final ReceiveInfoActivity activity;
	/**
	 * -1 means no row has started opening yet.
	 */
	private int openPosition = -1;

	ReceiveInfoSwipeListener(ReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickFrontView(final int position) {
		// A tap on a different row while one is recorded open only closes the open row; the next tap picks.
		if (openPosition != -1 && openPosition != position) {
			activity.addressListView.closeAnimate(openPosition);
			openPosition = -1;
		} else {
			Intent intent = new Intent();
			intent.putExtra("receiveInfo",
					activity.addressAdapter.receiveInfos.get(position));
			// The tapped entry goes back to the caller as RESULT_OK data.
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onClickBackView(int position) {
		activity.addressListView.closeAnimate(position);
		super.onClickBackView(position);
	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {
		// close the item that is still open before another one opens
		if (openPosition != -1 && position != openPosition)
			activity.addressListView.closeAnimate(openPosition);
		// The row is remembered so that the next open or tap can compare against it.
		openPosition = position;
		super.onStartOpen(position, action, right);
	}
}

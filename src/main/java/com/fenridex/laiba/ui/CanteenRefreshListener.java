/*
 * Swipe-to-refresh callback that reloads canteens for the dorm id saved in prefs, or for 0 when
 * none is stored.
 */
package com.fenridex.laiba.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class CanteenRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final ChooseCanteenActivity activity;

	CanteenRefreshListener(ChooseCanteenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadCanteens(activity.prefs.getInt("dorm_id", 0));
	}
}

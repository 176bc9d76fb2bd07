/*
 * Reloads the lunch list on a pull-to-refresh gesture.
 */
package com.fenridex.laiba.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;

import app.core.PrefsHelper;

class LunchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final LunchFragment fragment;
	LunchRefreshListener(LunchFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onRefresh() {
		// The canteen id is reread on every pull, and an unset id of 0 goes to loadData as it is.
		int canteenId=PrefsHelper.getInstance(fragment.getActivity(), PrefsHelper.locationKey).getInt("canteen_id", 0);
				fragment.loadData(canteenId);
	}
}

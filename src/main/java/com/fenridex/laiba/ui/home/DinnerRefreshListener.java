/*
 * Reloads the dinner list on a pull-to-refresh gesture.
 */
package com.fenridex.laiba.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;

import app.core.PrefsHelper;

class DinnerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final DinnerFragment fragment;
	DinnerRefreshListener(DinnerFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onRefresh() {
		// The canteen id is reread from preferences on every pull. An unset id of 0 is still
		// passed to loadData, unlike the initial load in onCreateView.
		int canteenId=PrefsHelper.getInstance(fragment.getActivity(), PrefsHelper.locationKey).getInt("canteen_id", 0);
				fragment.loadData(canteenId);
		
	}
}

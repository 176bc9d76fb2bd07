/*
 * Reloads the breakfast list on a pull-to-refresh gesture.
 */
package com.fenridex.laiba.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;

import app.core.PrefsHelper;

class BreakfastRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final BreakfastFragment fragment;
	BreakfastRefreshListener(BreakfastFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onRefresh() {
		// The school id is reread from preferences on every pull, so a changed id is used. Unlike
		// onCreateView, an unset id of 0 is passed to loadData as it is.
		int schoolId=PrefsHelper.getInstance(fragment.getActivity(), PrefsHelper.locationKey).getInt("sch_id", 0);
			fragment.loadData(schoolId);
	}
}

/*
 * Posted by BreakfastFragment to show the refresh spinner and then start the first load for the
 * school id captured at construction.
 */
package com.fenridex.laiba.ui.home;

class BreakfastRefreshTask implements Runnable {
	final BreakfastFragment fragment;
	final int schoolId;
	BreakfastRefreshTask(BreakfastFragment fragment,int schoolId) {
		this.fragment=fragment;
		this.schoolId=schoolId;
	}
	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.loadData(schoolId);
	}
}

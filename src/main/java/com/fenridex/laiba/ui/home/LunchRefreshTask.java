/*
 * Posted by LunchFragment to show the spinner and then start the first load for the canteen id it
 * was built with.
 */
package com.fenridex.laiba.ui.home;

class LunchRefreshTask implements Runnable {
	final LunchFragment fragment;
	final int canteenId;
	LunchRefreshTask(LunchFragment fragment,int canteenId) {
		this.fragment=fragment;
		this.canteenId=canteenId;
	}
	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.loadData(canteenId);
	}
}

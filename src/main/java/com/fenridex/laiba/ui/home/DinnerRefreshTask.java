/*
 * Posted by DinnerFragment to show the spinner and then start the first load for the canteen id
 * captured when the task was built.
 */
package com.fenridex.laiba.ui.home;

class DinnerRefreshTask implements Runnable {
	final DinnerFragment fragment;
	final int canteenId;
	DinnerRefreshTask(DinnerFragment fragment,int canteenId) {
		this.fragment=fragment;
		this.canteenId=canteenId;
	}
	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.loadData(canteenId);
	}
}

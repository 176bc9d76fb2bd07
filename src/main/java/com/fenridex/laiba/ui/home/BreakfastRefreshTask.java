package com.fenridex.laiba.ui.home;

class BreakfastRefreshTask implements Runnable {
	final BreakfastFragment fragment;
	final int canteenId;
	BreakfastRefreshTask(BreakfastFragment fragment,int canteenId) {
		this.fragment=fragment;
		this.canteenId=canteenId;
	}
	@Override
	public void run() {
		fragment.refreshLayout.setRefreshing(true);
		fragment.loadData(canteenId);
	}
}

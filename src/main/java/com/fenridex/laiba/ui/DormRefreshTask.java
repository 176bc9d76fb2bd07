package com.fenridex.laiba.ui;

/**
 * Shows the spinner and loads canteens for the dorm just saved in prefs.
 */
class DormRefreshTask implements Runnable {

	final DormSelectListener2 selectListener;

	DormRefreshTask(DormSelectListener2 selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void run() {
		selectListener.activity.refreshLayout.setRefreshing(true);
		selectListener.activity.loadCanteens(selectListener.activity.prefs.getInt(
				"dorm_id", 0));
	}

}

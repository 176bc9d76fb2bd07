/*
 * Runnable that reaches ChooseCanteenActivity through the select listener. It shows the refresh
 * spinner and reloads canteens for the saved dorm id, or 0 if unset.
 */
package com.fenridex.laiba.ui;

class DormRefreshTask implements Runnable {

	final CanteenDormSelectListener selectListener;

	DormRefreshTask(CanteenDormSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public void run() {
		selectListener.activity.refreshLayout.setRefreshing(true);
		selectListener.activity.loadCanteens(selectListener.activity.prefs.getInt(
				"dorm_id", 0));
	}

}

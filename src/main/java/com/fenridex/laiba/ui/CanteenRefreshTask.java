/*
 * Runnable that turns the refresh spinner on before loading canteens for the saved dorm id, which
 * is 0 if unset.
 */
package com.fenridex.laiba.ui;

class CanteenRefreshTask implements Runnable {

	final ChooseCanteenActivity activity;

	CanteenRefreshTask(ChooseCanteenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.setRefreshing(true);
		activity.loadCanteens(activity.prefs.getInt("dorm_id", 0));
	}

}

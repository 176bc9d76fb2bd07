package com.fenridex.laiba.ui;

/**
 * Refreshes the drawer layout when run.
 */
class HomeRefreshTask implements Runnable {

	final Home2Activity activity;

	HomeRefreshTask(Home2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawerLayout.refresh();

	}

}

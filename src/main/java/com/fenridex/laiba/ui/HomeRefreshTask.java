package com.fenridex.laiba.ui;

/**
 * Closes the open drawer when run.
 */
class HomeRefreshTask implements Runnable {

	final Home2Activity activity;

	HomeRefreshTask(Home2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawerLayout.closeDrawers();

	}

}

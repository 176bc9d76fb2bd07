/*
 * Calls closeDrawers on the activity's drawerLayout each time it is run, which closes every open
 * drawer.
 */
package com.fenridex.laiba.ui;

/**
 * Closes the open drawer when run.
 */
class CloseDrawerTask implements Runnable {

	final Home2Activity activity;

	CloseDrawerTask(Home2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.drawerLayout.closeDrawers();

	}

}

/*
 * Runnable that makes the guide screen's enter button visible. It reaches the activity through the
 * page-change listener's guideActivity field.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class GuideShowTask implements Runnable {

	final GuideActivity.GuidePageChangeListener helper;

	GuideShowTask(GuideActivity.GuidePageChangeListener helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.guideActivity.enterButton.setVisibility(View.VISIBLE);
	}
}

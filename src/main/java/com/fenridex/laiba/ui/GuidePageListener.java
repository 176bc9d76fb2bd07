/*
 * Page-click callback for the guide banner. Clicking a page has no effect, because onPageClicked
 * is empty.
 */
package com.fenridex.laiba.ui;

import app.adapter.BannerPagerAdapter;

class GuidePageListener implements BannerPagerAdapter.PageClickListener {

	final GuideActivity activity;

	GuidePageListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageClicked(int position) {
	}

}

/*
 * Receives ad banner page clicks for an AdPopup; it keeps the popup reference and ignores every
 * click.
 */
package com.fenridex.laiba.widget;

import app.adapter.BannerPagerAdapter;

class AdPageListener implements BannerPagerAdapter.PageClickListener {
	final AdPopup popup;

	AdPageListener(AdPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onPageClicked(int index) {
	}
}

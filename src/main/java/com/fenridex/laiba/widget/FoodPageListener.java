/*
 * Receives image page clicks for a FoodPopup; it keeps the popup reference and ignores every
 * click.
 */
package com.fenridex.laiba.widget;

import app.adapter.BannerPagerAdapter;

class FoodPageListener implements BannerPagerAdapter.PageClickListener {
	final FoodPopup popup;

	FoodPageListener(FoodPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onPageClicked(int index) {
	}
}

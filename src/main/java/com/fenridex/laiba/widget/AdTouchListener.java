/*
 * Dismisses an ad popup when a touch is released outside its pager's bounds, and consumes every
 * touch on the popup's content view.
 */
package com.fenridex.laiba.widget;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
	final AdPopup popup;
	final ViewPager vp;

	AdTouchListener(AdPopup popup, ViewPager vp) {
		this.popup = popup;
		this.vp = vp;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int top = vp.getTop();
		int bottom = vp.getBottom();
		int left = vp.getLeft();
		int right = vp.getRight();
		int y = (int) event.getY();
		int x = (int) event.getX();

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// Edges count as inside, so a release exactly on the pager's border keeps the popup
			// open.
			if (y < top || y > bottom || x < left || x > right) {
				popup.dismiss();

			}
		}
		return true;
	}
}

/*
 * Click handler that asks the owning ChooseCanteenActivity to refresh its canteen list. It keeps
 * no state of its own.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class CanteenActionClickListener implements View.OnClickListener {

	final ChooseCanteenActivity activity;

	CanteenActionClickListener(ChooseCanteenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshCanteens();

	}

}

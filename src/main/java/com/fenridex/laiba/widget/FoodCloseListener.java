/*
 * Dismisses the food popup when its close icon is clicked.
 */
package com.fenridex.laiba.widget;

import android.view.View;

class FoodCloseListener implements View.OnClickListener {
	final FoodPopup popup;

	FoodCloseListener(FoodPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}

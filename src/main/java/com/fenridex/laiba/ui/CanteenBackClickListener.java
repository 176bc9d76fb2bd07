/*
 * Click handler that closes the owning ChooseCanteenActivity by calling finish. It sets no result
 * of its own.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class CanteenBackClickListener implements View.OnClickListener {

	final ChooseCanteenActivity activity;

	CanteenBackClickListener(ChooseCanteenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}

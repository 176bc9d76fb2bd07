/*
 * Click listener that dismisses the given WeixinPopupWindow whenever its view is clicked.
 */
package com.fenridex.laiba.widget;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final WeixinPopupWindow dialog;

	DismissClickListener(WeixinPopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Forwards a confirm-button click to the address dialog's callback, and does nothing while no
 * callback is set.
 */
package com.fenridex.laiba.widget;

import android.view.View;

class AddressConfirmListener implements View.OnClickListener {
	final AddressDialog dialog;

	AddressConfirmListener(AddressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.callback != null)
			dialog.callback.onConfirm();
	}
}

/*
 * Clear button handler for the cart popup: it zeroes the cart through CartView.clearCart, then
 * dismisses the popup.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class CartClearClickListener implements View.OnClickListener {

	final CartView cartView;

	CartClearClickListener(CartView cartView) {
		this.cartView = cartView;
	}

	@Override
	public void onClick(View v) {
		cartView.clearCart();
		cartView.popup.dismiss();

	}

}

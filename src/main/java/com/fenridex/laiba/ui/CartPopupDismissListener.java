/*
 * When the cart popup closes, this brings back the cart icon and hides the count text. It reverses
 * what CartView does just before showing the popup.
 */
package com.fenridex.laiba.ui;

import android.view.View;
import android.widget.PopupWindow;

class CartPopupDismissListener implements PopupWindow.OnDismissListener {

	final CartView cartView;

	CartPopupDismissListener(CartView cartView) {
		this.cartView = cartView;
	}

	@Override
	public void onDismiss() {
		cartView.cartIconLayout.setVisibility(View.VISIBLE);
		cartView.countText.setVisibility(View.GONE);
	}

}

/*
 * Handles the minus and plus buttons inside the cart popup. Each press changes one dish's count in
 * the popup adapter's list and keeps CartView.count in step. It then redraws the popup adapter and
 * the menu adapter. It writes CartView's package fields directly and ends every event with
 * refreshBottomBar, which recomputes the total price from the menu adapter.
 */
package com.fenridex.laiba.ui;

import android.text.Html;
import android.view.View;

import app.adapter.CartAdapter;
import com.fenridex.laiba.R;

class CartPopupChildClickListener implements CartAdapter.OnQuantityChangeListener {

	final CartView cartView;

	CartPopupChildClickListener(CartView cartView) {
		this.cartView = cartView;
	}

	@Override
	public void onQuantityChange(View view,
			CartAdapter.DishViewHolder holder, int position) {

		int id = view.getId();
		switch (id) {
		case R.id.adapter_popupwindow_btn_minus:
			// The overall count drops before the row is checked, so count tracks items, not
			// distinct dishes.
			cartView.count--;
			// A dish at count 1 goes to 0 and its row is removed from the popup list. A dish above
			// 1 just loses one.
			if (cartView.popup.adapter.foods.get(position).getCount() <= 1) {
				cartView.popup.adapter.foods.get(position).setCount(
						cartView.popup.adapter.foods.get(position).getCount() - 1);

				cartView.popup.adapter.foods.remove(position);
			} else {
				cartView.popup.adapter.foods.get(position).setCount(
						cartView.popup.adapter.foods.get(position).getCount() - 1);
			}
			cartView.popup.adapter.notifyDataSetChanged();
			cartView.canteenCart.notifyDataSetChanged();
			// When the last item goes, the popup closes and the bar and badge hide. Otherwise the
			// badge and count text show the new number.
			if (cartView.count == 0) {
				cartView.setHasSelection(false);
				cartView.cartNumText.setVisibility(View.GONE);
				cartView.bottomBar.setVisibility(View.GONE);
				cartView.popup.dismiss();
			} else {
				cartView.setHasSelection(true);
				cartView.cartNumText.setVisibility(View.VISIBLE);
				cartView.cartNumText.setText(cartView.count + "");
				cartView.countText.setText(Html.fromHtml("共<font color='red'>"
						+ cartView.count + "</font>份"));
				cartView.bottomBar.setVisibility(View.VISIBLE);

			}

			break;

		case R.id.adapter_popupwindow_btn_plus:

			cartView.popup.adapter.foods.get(position).setCount(
					cartView.popup.adapter.foods.get(position).getCount() + 1);
			cartView.popup.adapter.notifyDataSetChanged();
			if (cartView.canteenCart.foods.get(position).getCount() > 0) {
				cartView.setHasSelection(true);
			} else {
				cartView.setHasSelection(false);
			}
			cartView.canteenCart.notifyDataSetChanged();
			cartView.count++;
			cartView.cartNumText.setText(cartView.count + "");

			cartView.countText.setText(Html.fromHtml("共<font color='red'>"+cartView.count+"</font>份"));

			break;

		default:
			break;
		}
		// Runs after both buttons and for any other id, so the price text and submit state always
		// follow the latest counts.
		cartView.refreshBottomBar();
	}

}

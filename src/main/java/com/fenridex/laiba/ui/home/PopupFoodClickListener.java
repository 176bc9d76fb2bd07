/*
 * Handles the plus and minus buttons inside the dish popup opened from a list row, reaching the
 * fragment's adapter, cart and popup through the parent listener's owner. Each click changes the
 * dish count at the stored position and the cart count by one, then updates the popup's controls
 * and the bottom bar to match the new count.
 */
package com.fenridex.laiba.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.widget.FlyAnimator;
import com.fenridex.laiba.widget.FoodPopup;

// Processes the events of clicking + or - in PopupWindow
class PopupFoodClickListener implements FoodPopup.FoodCallback {

    final FoodItemChildClickListener parent;
    /**
     * Adapter index of the dish shown in the popup, fixed when the popup is opened.
     */
    final int position;

    PopupFoodClickListener(FoodItemChildClickListener parentListener, int position) {
        this.parent = parentListener;
        this.position = position;
    }

    @Override
    public void onCountClick(View view) {

        switch (view.getId()) {
            case R.id.popupwindow_food_btn_minus:
                parent.owner.cart.decreaseCount();
                parent.owner.adapter.foods.get(position).setCount(parent.owner.adapter.foods.get(position).getCount() - 1);
                parent.owner.adapter.notifyDataSetChanged();
                break;
            case R.id.popupwindow_food_btn_plus:
                parent.owner.cart.increaseCount();
                parent.owner.adapter.foods.get(position).setCount(parent.owner.adapter.foods.get(position).getCount() + 1);
                parent.owner.flyImage = new ImageView(parent.owner.getActivity());
                parent.owner.flyImage.setImageResource(R.mipmap.cart_number_normal);
                FlyAnimator.flyIn(parent.owner.getActivity(), view, parent.owner.flyImage, view, parent.owner.cart.cartIcon);
                parent.owner.adapter.notifyDataSetChanged();
                break;
        }

        // With a count above zero, minus and the count label show. At zero only plus stays: for
        // example, count 1 followed by minus leaves 0, which hides both minus and the label.
        if (parent.owner.adapter.foods.get(position).getCount() > 0) {
            parent.owner.popup.minusButton.setVisibility(View.VISIBLE);
            parent.owner.popup.countView.setVisibility(View.VISIBLE);
            parent.owner.popup.countView.setText(parent.owner.adapter.foods.get(position).getCount() + "");

            // A dish with a non-zero special flag is capped at one: at count 1 plus is hidden, so
            // the popup cannot take it to 2.
            if (parent.owner.adapter.foods.get(position).getIsSpecial() != 0
                    && parent.owner.adapter.foods.get(position).getCount() == 1) {
                parent.owner.popup.plusButton.setVisibility(View.GONE);
            } else {
                parent.owner.popup.plusButton.setVisibility(View.VISIBLE);
            }
        } else {
            parent.owner.popup.plusButton.setVisibility(View.VISIBLE);
            parent.owner.popup.minusButton.setVisibility(View.GONE);
            parent.owner.popup.countView.setVisibility(View.GONE);
        }
        // Runs after either button, so the bottom bar reflects the new cart count.
        parent.owner.cart.refreshBottomBar();
    }
}

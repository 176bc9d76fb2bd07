/*
 * Turns a click on a list row's plus, minus or picture control into changes on the owning
 * LunchFragment: the dish count in its adapter, the cart count, a flying cart animation, or a dish
 * popup. Every click, whatever its id, ends by redrawing the list and the bottom bar, so counts
 * and totals stay in step.
 */
package com.fenridex.laiba.ui.home;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.widget.FlyAnimator;
import com.fenridex.laiba.widget.FoodPopup;

import app.adapter.CanteenFoodRecyclerAdapter;

// Processes click events on buttons of RecyclerView List Items
class FoodItemChildClickListener implements CanteenFoodRecyclerAdapter.HolderClickListener {

    final LunchFragment owner;

    FoodItemChildClickListener(LunchFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onHolderClick(View view, CanteenFoodRecyclerAdapter.FoodItemViewHolder holder, final int position) {

        switch (view.getId()) {

            case R.id.adapter_eat_at_shop_btn_plus:
                owner.cart.increaseCount();

                // The row count and the cart count move together by one, so the cart stays in line
                // with the row counts.
                owner.adapter.foods.get(position).setCount(owner.adapter.foods.get(position).getCount() + 1);
                // A fresh ImageView is made on each tap, kept in the fragment's flyImage, and
                // flown from the tapped button to the cart icon.
                owner.flyImage = new ImageView(owner.getActivity());
                owner.flyImage.setImageResource(R.mipmap.cart_number_normal);
                FlyAnimator.flyIn(owner.getActivity(), view, owner.flyImage, view, owner.cart.cartIcon);
                break;
            case R.id.adapter_eat_at_shop_btn_minus:
                owner.cart.decreaseCount();

                owner.adapter.foods.get(position).setCount(owner.adapter.foods.get(position).getCount() - 1);
                break;
            case R.id.adapter_eat_at_shop_iv_pic:

                // The popup's callback gets this listener and the row position, so plus and minus
                // in the popup edit the same dish as the row.
                owner.popup = new FoodPopup(owner.getActivity(), owner.adapter.foods.get(position));
                owner.popup.setCallback(new PopupFoodClickListener(this, position));
                owner.popup.showAtLocation((View) owner.rootView.findViewById(R.id.fragment_lunch_rv), Gravity.CENTER, 0, 0);
                // Alpha 0.3 dims the window behind the popup.
                owner.popup.setWindowAlpha(0.3f);
                break;
        }

        owner.adapter.notifyDataSetChanged();
        owner.cart.refreshBottomBar();
    }
}

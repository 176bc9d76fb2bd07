/*
 * Handles taps inside a dinner dish row. The picture opens a FoodPopup for that dish, and the plus
 * and minus buttons change the dish count and the shared cart's counter together, with an icon
 * flown into the cart on plus. Whatever view was tapped, the list and the cart's bottom bar are
 * redrawn afterwards.
 */
package com.fenridex.laiba.ui.home;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.adapter.CanteenFoodRecyclerAdapter;
import com.fenridex.laiba.R;
import com.fenridex.laiba.widget.FlyAnimator;
import com.fenridex.laiba.widget.FoodPopup;

class DinnerItemClickListener implements CanteenFoodRecyclerAdapter.HolderClickListener {
	final DinnerFragment fragment;
	DinnerItemClickListener(DinnerFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onHolderClick(View v, CanteenFoodRecyclerAdapter.FoodItemViewHolder holder,final int position) {
		switch(v.getId()){
		case R.id.adapter_eat_at_shop_iv_pic:
			// The popup gets the dish at this position and a callback bound to the same index, and
			// it is centered over the fragment's RecyclerView.
			fragment.popup =new FoodPopup(fragment.getActivity(),fragment.adapter.foods.get(position));
			fragment.popup.setCallback(new DinnerPopupListener(this,position));
			fragment.popup.showAtLocation((View) fragment.rootView.findViewById(R.id.fragment_dinner_rv), Gravity.CENTER, 0, 0);
			//设置popupWindow的透明度;
			fragment.popup.setWindowAlpha(0.3f);
			break;
			// Minus lowers the cart counter and the dish count by one each, and plus raises both;
			// for example, a dish at 0 goes to 1 on plus.
			case R.id.adapter_eat_at_shop_btn_minus:
			fragment.cart.decreaseCount();
			fragment.adapter.foods.get(position).setCount(fragment.adapter.foods.get(position).getCount()-1);
			break;
			case R.id.adapter_eat_at_shop_btn_plus:
			fragment.cart.increaseCount();
			fragment.adapter.foods.get(position).setCount(fragment.adapter.foods.get(position).getCount()+1);
		  // A fresh ImageView is made for each plus tap, handed to FlyAnimator and stored back in
		  // the fragment.
		  fragment.flyImage=new ImageView(fragment.getActivity());
		  fragment.flyImage.setImageResource(R.mipmap.cart_number_normal);
			FlyAnimator.flyIn(fragment.getActivity(),v,fragment.flyImage,v, fragment.cart.cartIcon);
			break;
		}
		fragment.adapter.notifyDataSetChanged();
		//刷新bottom_bar;
		fragment.cart.refreshBottomBar();
	}
}

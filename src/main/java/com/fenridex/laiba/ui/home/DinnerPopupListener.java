/*
 * Handles the plus and minus buttons inside a dish popup opened from the dinner list. Each tap
 * changes the dish count and the shared cart counter and redraws the list. It then shows or hides
 * the popup's minus button and count to match the new count, and refreshes the cart's bottom bar.
 * The fragment is reached through the item listener that opened the popup.
 */
package com.fenridex.laiba.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.fenridex.laiba.R;
import com.fenridex.laiba.widget.FlyAnimator;
import com.fenridex.laiba.widget.FoodPopup;

class DinnerPopupListener implements FoodPopup.FoodCallback {
	final DinnerItemClickListener itemListener;
	/**
	 * Index into the adapter's food list, fixed when the popup was opened.
	 */
	final int position;
	DinnerPopupListener(DinnerItemClickListener itemListener,int position) {
		this.itemListener=itemListener;
		this.position=position;
	}
	@Override
	public void onCountClick(View v) {
		switch (v.getId()){
		case R.id.popupwindow_food_btn_minus:
			itemListener.fragment.cart.decreaseCount();
			// The cart counter and the dish count change together by one.
			itemListener.fragment.adapter.foods.get(position).setCount(itemListener.fragment.adapter.foods.get(position).getCount()-1);
			itemListener.fragment.adapter.notifyDataSetChanged();
			break;
		case R.id.popupwindow_food_btn_plus:
			itemListener.fragment.cart.increaseCount();
			itemListener.fragment.adapter.foods.get(position).setCount(itemListener.fragment.adapter.foods.get(position).getCount()+1);
			itemListener.fragment.flyImage=new ImageView(itemListener.fragment.getActivity());
			itemListener. fragment.flyImage.setImageResource(R.mipmap.cart_number_normal);
			FlyAnimator.flyIn(itemListener.fragment.getActivity(),v,itemListener.fragment.flyImage,v,  itemListener.fragment.cart.cartIcon);
			itemListener.fragment.adapter.notifyDataSetChanged();
			break;
			}
     // The popup's count controls follow the dish count: above 0 they are shown with the number,
     // and at 0 or below both are hidden. For example, a count of 1 and a minus tap give 0, which
     // hides the minus button and the count.
     if (itemListener.fragment.adapter.foods.get(position).getCount()>0) {
			itemListener.fragment.popup.minusButton.setVisibility(View.VISIBLE);
			itemListener.fragment.popup.countView.setVisibility(View.VISIBLE);
			itemListener.fragment.popup.countView.setText(""+itemListener.fragment.adapter.foods.get(position).getCount());
 		}else{
 		itemListener.  fragment.popup.minusButton.setVisibility(View.GONE);
 		itemListener.  fragment.popup.countView.setVisibility(View.GONE);
    }
  //刷新bottom_bar;
  itemListener.    fragment.cart.refreshBottomBar();
	}
}

/*
 * Handles plus and minus taps on a breakfast dish. It moves the dish's count and the shared cart's
 * counter together and flies an icon into the cart on plus, then redraws the list and the cart's
 * bottom bar.
 */
package com.fenridex.laiba.ui.home;

import android.view.View;
import android.widget.ImageView;

import app.adapter.BreakfastAdapter;
import com.fenridex.laiba.R;
import com.fenridex.laiba.widget.FlyAnimator;

class BreakfastItemClickListener implements BreakfastAdapter.SelectListener {
	final BreakfastFragment fragment;
	BreakfastItemClickListener(BreakfastFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void onSelect(View v, final int groupPosition, final int childPosition) {
		// The dish is found by group index, then by child index within that group's dish list. For
		// example, a count of 2 and a plus tap writes 3 back.
		int count=fragment.adapter.breakfastList.get(groupPosition).getDishList().get(childPosition).getCount();
		switch(v.getId()){
			case R.id.adapter_breakfast_child_btn_plus:
				count++;
				fragment.cart.increaseCount();
				// A fresh ImageView is created for each tap, handed to FlyAnimator and stored back
				// in the fragment.
				fragment.flyImage=new ImageView(fragment.getActivity());
				fragment.flyImage.setImageResource(R.mipmap.cart_number_normal);
				FlyAnimator.flyIn(fragment.getActivity(),v,fragment.flyImage,v,fragment.cart.cartIcon);
				break;
			case R.id.adapter_breakfast_child_btn_minus:
				count--;
				fragment.cart.decreaseCount();
				break;
		}
		  // Runs for any view id, so a tap on another view writes the unchanged count back and
		  // still redraws.
		  fragment.adapter.breakfastList.get(groupPosition).getDishList().get(childPosition).setCount(count);
			fragment.adapter.notifyDataSetChanged();
			fragment.cart.refreshBottomBar();
	}
}

/*
 * Drives the three-tab meal pager on Home2Activity. While a page scrolls, it slides the indicator
 * bar and blends its color between the tab colors. When a page settles, it records the tab, sets
 * the meal type, attaches that tab's adapter to the cart and clears the cart. Tab 0 uses the
 * breakfast fragment; tabs 1 and 2 use the lunch and dinner fragments' canteen adapters. It writes
 * Home2Activity's fields and the static mealType directly. The activity must set screenWidth, the
 * color arrays and cartView before paging starts.
 */
package com.fenridex.laiba.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

class HomePageChangeListener implements
		ViewPager.OnPageChangeListener {

	final Home2Activity activity;

	HomePageChangeListener(Home2Activity activity) {
		this.activity = activity;
	}

	//页面滚动时
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {

		LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) activity.scrollLayout
				.getLayoutParams();
		// offset is the fraction, from 0 to 1, scrolled toward page position + 1. Screen width is
		// integer-divided by 3 first. Example: width 1080, position 0, offset 0.5 gives 360 - 0.5 *
		// 360 = 180.
		scrollLayoutParams.leftMargin = (int) ((position + 1)
				* (activity.screenWidth / 3) - (1 - offset)
				* (activity.screenWidth / 3));
		// Each colour channel moves linearly with offset between the colours of the neighbouring tabs.
		// The two branches write the same blend from opposite ends.
		if (activity.selectedTab < position) {
			// selectedTab changes only in onPageSelected, so the branch depends on where the last
			// settled page sits relative to the scrolled position.
			switch (position) {
			case 0:

				// The red channel stays fixed here. Example: offset 0.5 puts green halfway between
				// colorRed[1] and colorOrange[1].
				activity.scrollIcon.setBackgroundColor(Color.rgb(
						activity.colorRed[0], (int) (activity.colorRed[1] + (offset)
								* (activity.colorOrange[1] - activity.colorRed[1])),
						(int) (activity.colorRed[2] - (offset)
								* (activity.colorRed[2] - activity.colorOrange[2]))));
				break;
			case 1:
				activity.scrollIcon.setBackgroundColor(Color.rgb(
						(int) (activity.colorOrange[0] - (offset)
								* (activity.colorOrange[0] - activity.colorBlue[0])),
						(int) (activity.colorOrange[1] + (offset)
								* (activity.colorBlue[1] - activity.colorOrange[1])),
						(int) (activity.colorOrange[2] + (offset)
								* (activity.colorBlue[2] - activity.colorOrange[2]))));
				break;
			case 2:
				// Position 2 has no following tab, so it gets a fixed RGB value with no blending.
				activity.scrollIcon.setBackgroundColor(Color
						.rgb(127, 206, 245));
				break;
			}
		} else {
			switch (position) {
			case 0:
				// At offset 0 this gives colorRed's green and blue, and at offset 1 colorOrange's,
				// the same endpoints as case 0 above.
				activity.scrollIcon.setBackgroundColor(Color.rgb(
						activity.colorRed[0], (int) (activity.colorOrange[1] - (1 - offset)
								* (activity.colorOrange[1] - activity.colorRed[1])),
						(int) (activity.colorOrange[2] + (1 - offset)
								* (activity.colorRed[2] - activity.colorOrange[2]))));
				break;
			case 1:
				activity.scrollIcon.setBackgroundColor(Color.rgb(
						(int) (activity.colorBlue[0] + (1 - offset)
								* (activity.colorOrange[0] - activity.colorBlue[0])),
						(int) (activity.colorBlue[1] - (1 - offset)
								* (activity.colorBlue[1] - activity.colorOrange[1])),
						(int) (activity.colorBlue[2] - (1 - offset)
								* (activity.colorBlue[2] - activity.colorOrange[2]))));
				break;

			case 2:
				activity.scrollIcon.setBackgroundColor(Color.rgb(
						127,206,245));
				break;
			}
		}
		// The new margin takes effect only once the params are set back on the view.
		activity.scrollLayout.setLayoutParams(scrollLayoutParams);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	//页面选择了改变的时候
	@Override
	public void onPageSelected(int selection) {
		// Stored first, so later onPageScrolled calls pick their branch from the new tab.
		activity.selectedTab = selection;
		// The meal type is the tab index plus one, as a string: tab 0 gives "1" and tab 2 gives
		// "3". Because it is static, every reader of Home2Activity.mealType sees it.
		Home2Activity.mealType = (selection + 1) + "";
		activity.cartView.setMealType(Home2Activity.mealType);

		switch (selection) {
		case 0:
			// setBreakfastCart and setCanteenCart also switch CartView's mode. The fragment's
			// getTotalPrice result becomes the cart's minimum order price.
			activity.cartView.setBreakfastCart(activity.breakfastFragment.getAdapter());
			activity.cartView.setMinOrderPrice(activity.breakfastFragment
					.getTotalPrice());
			activity.scrollIcon.setBackgroundColor(Color.rgb(activity.colorRed[0],
					activity.colorRed[1], activity.colorRed[2]));
			break;
		case 1:
			activity.cartView.setCanteenCart(activity.lunchFragment.getAdapter());
			activity.cartView.setMinOrderPrice(activity.lunchFragment
					.getTotalPrice());
			activity.scrollIcon.setBackgroundColor(Color.rgb(
					activity.colorOrange[0], activity.colorOrange[1], activity.colorOrange[2]));
			break;
		case 2:
			activity.cartView.setCanteenCart(activity.dinnerFragment.getAdapter());
			activity.cartView.setMinOrderPrice(activity.dinnerFragment
					.getTotalPrice());
			activity.scrollIcon.setBackgroundColor(Color.rgb(
					activity.colorBlue[0], activity.colorBlue[1], activity.colorBlue[2]));
			break;
		}
		// Clearing after the swap resets count and totalPrice and zeroes the dish counts of the
		// adapter just attached.
		activity.cartView.clearCart();

	}

}

/*
 * Controls the bottom cart bar shared by the breakfast and canteen menus. It holds the item count
 * and recomputes the total from whichever adapter is attached. It shows or hides the bar and
 * badge, opens a CartPopup listing canteen dishes, and on submit packs the order into an Intent
 * for the next order screen. The mode field, set by setBreakfastCart or setCanteenCart, decides
 * which adapter each method reads, and the last setter called wins. Callers change count through
 * increaseCount, decreaseCount or the popup listener, then call refreshBottomBar so the views and
 * totalPrice match it.
 */
package com.fenridex.laiba.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.BreakfastAdapter;
import app.adapter.CanteenFoodRecyclerAdapter;
import app.core.PrefsHelper;
import app.core.PriceUtil;
import app.core.UiUtils;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.bean.CanteenFood;
import com.fenridex.laiba.ui.order.BreakfastOrderActivity;
import com.fenridex.laiba.ui.order.ConfirmOrderActivity;
import com.fenridex.laiba.widget.CartPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartView implements View.OnClickListener {

	private Activity activity;
	public Button submitButton;
	public ImageView cartIcon;
	CanteenFoodRecyclerAdapter canteenCart;
	private BreakfastAdapter breakfastCart;

	RelativeLayout bottomBar, cartIconLayout;

	/**
	 * Number of items, not distinct dishes. The bar's visibility follows this field alone, not the
	 * adapter contents.
	 */
	int count = 0;
	/**
	 * Rebuilt from zero on every refreshBottomBar and rounded to 2 decimals after each addition.
	 */
	private double totalPrice = 0.0;
	/**
	 * Passed unchanged into the submit Intent as the mealType extra.
	 */
	private String mealType = "0";

	CartPopup popup;
	private TextView priceText;
	TextView countText;
	TextView cartNumText;
	/**
	 * Stays NONE until a cart setter runs. In NONE mode, refresh, clear and submit skip all
	 * adapter work.
	 */
	private int mode = BOTTOM_CART_MODE_NONE;

	private static final int BOTTOM_CART_MODE_NONE = 0;
	private static final int BOTTOM_CART_MODE_BREAKFAST = 1;
	private static final int BOTTOM_CART_MODE_CANTEEN = 2;

	/**
	 * Enforced only in canteen mode, and only while checkMinPrice is true.
	 */
	private double minOrderPrice = 0.0;
	private boolean checkMinPrice = false;

	public CartView(Activity activity) {
		this.activity = activity;

		// The activity's content view must already contain the cart layout ids. Otherwise
		// findViewById returns null and the listener calls in bindViews throw.
		bindViews(activity);

	}

	private void bindViews(Activity activity) {
		cartNumText = activity.findViewById(R.id.cart_tv_cart_num);
		submitButton = activity.findViewById(R.id.cart_btn_submit);
		bottomBar = activity.findViewById(R.id.cart_rl_bottom);
		cartIcon = activity.findViewById(R.id.cart_iv_cart);
		cartIconLayout = activity
				.findViewById(R.id.cart_rl_cart_img);
		countText = activity.findViewById(R.id.cart_tv_count);
		priceText = activity.findViewById(R.id.cart_tv_price);

		// This object handles both the submit button and a tap on the whole bar. onClick tells
		// them apart by view id.
		submitButton.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
	}

	public void setCanteenCart(CanteenFoodRecyclerAdapter cart){
		this.canteenCart = cart;
		// Switching mode does not reset count. HomePageChangeListener calls clearCart after
		// swapping adapters.
		mode = BOTTOM_CART_MODE_CANTEEN;		
	}
	

	public void setBreakfastCart(BreakfastAdapter cart) {
		this.breakfastCart = cart;
		mode = BOTTOM_CART_MODE_BREAKFAST;
	}

	public void setMealType(String mealType) {
		this.mealType = mealType;
	}

	public double getMinOrderPrice() {
		return minOrderPrice;
	}

	public void setMinOrderPrice(double minOrderPrice) {
		this.minOrderPrice = minOrderPrice;
	}

	public void setCheckMinPrice(boolean checkMinPrice) {
		this.checkMinPrice = checkMinPrice;
	}

	public int getCount() {
		return count;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void increaseCount() {
		count++;
	}

	public void decreaseCount() {
		count--;
	}

	@SuppressWarnings("unchecked")
	public void refreshBottomBar() {
		System.out.println("CartView.refreshBottomBar" + "count=" + count);
		// Reset first, so the loops below rebuild the sum instead of adding to the previous one.
		totalPrice = 0.0;

		if (count == 0) {
			setHasSelection(false);
			cartNumText.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			setHasSelection(true);
			cartNumText.setVisibility(View.VISIBLE);
			countText.setText(Html.fromHtml("共<font color='red'>" + count
					+ "</font>份"));
			cartNumText.setText("" + count);
			bottomBar.setVisibility(View.VISIBLE);

		}
		// Adds unitPrice × count for each dish of each breakfast group. Example: dishes at 3.5 × 2
		// and 1.2 × 1 give 7.0 and then 8.2.
		if (mode == BOTTOM_CART_MODE_BREAKFAST && breakfastCart != null) {
			for (int i = 0; i < breakfastCart.breakfastList.size(); i++) {
				List<Breakfast.Dish> dishList = breakfastCart.breakfastList.get(i)
						.getDishList();
				for (int j = 0; j < dishList.size(); j++) {
					int n = dishList.get(j).getCount();
					if (n > 0) {
						totalPrice += breakfastCart.breakfastList.get(i)
								.getDishList().get(j).getUnitPrice() * n;
						totalPrice = PriceUtil.round(totalPrice, 2);
						// The price text is written only when a dish has a positive count. With no
						// such dish, the previous text stays.
						priceText.setText("￥" + PriceUtil.format(totalPrice));
					}
				}
			}

			// Breakfast mode never checks the minimum price, so submit is enabled whenever this
			// branch runs.
			submitButton.setBackgroundResource(R.mipmap.btn_can_press);
			submitButton.setClickable(true);
		} else if (mode == BOTTOM_CART_MODE_CANTEEN && canteenCart != null) {
			for (int i = 0; i < canteenCart.foods.size(); i++) {
				// This local count shadows the field and holds one dish's quantity.
				int count = canteenCart.foods.get(i).getCount();
				if (count > 0) {
					totalPrice += canteenCart.foods.get(i).getPrice() * count;
					totalPrice = PriceUtil.round(totalPrice, 2);
					priceText.setText("￥" + PriceUtil.format(totalPrice));
					// The button state is decided again after each priced dish, so the last
					// positive dish sets it from the running total. Example: minimum 15 with
					// dishes of 8 and 10 disables submit after 8 and enables it at 18.
					if (checkMinPrice) {
						if (PriceUtil.isAtLeast(totalPrice, minOrderPrice)) {
							submitButton
									.setBackgroundResource(R.mipmap.btn_can_press);
							submitButton.setClickable(true);
						} else {
							// Below the minimum, the price text also shows the formatted
							// minOrderPrice in gray.
							priceText.setText(Html.fromHtml("￥"
									+ PriceUtil.format(totalPrice)
									+ "<font color=gray>  (起送价"
									+ PriceUtil.format(minOrderPrice) + "元)"
									+ "</font>"));
							submitButton
									.setBackgroundResource(R.mipmap.btn_can_not_press);
							submitButton.setClickable(false);
						}
					} else {
						submitButton
								.setBackgroundResource(R.mipmap.btn_can_press);
						submitButton.setClickable(true);
					}
				}
			}
		}
	}

	/**
	 * Zeroes each dish count in the active adapter, hides its footer and redraws it. It then
	 * resets count and totalPrice and hides the badge and bar. These resets run even in NONE mode.
	 */
	public void clearCart() {
		if (mode == BOTTOM_CART_MODE_BREAKFAST && breakfastCart != null) {
			for (int i = 0; i < breakfastCart.breakfastList.size(); i++) {
				List<Breakfast.Dish> dishList = breakfastCart.breakfastList.get(i)
						.getDishList();
				for (int j = 0; j < dishList.size(); j++) {
					dishList.get(j).setCount(0);
				}
			}
			setHasSelection(false);
			breakfastCart.notifyDataSetChanged();
		} else if (mode == BOTTOM_CART_MODE_CANTEEN && canteenCart != null) {
			for (int i = 0; i < canteenCart.foods.size(); i++) {
				canteenCart.foods.get(i).setCount(0);
			}
			setHasSelection(false);
			canteenCart.notifyDataSetChanged();
		}
		count = 0;
		totalPrice = 0.0;
		cartNumText.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}

	/**
	 * Sets footerVisible on the active adapter. It does nothing in NONE mode or when that adapter
	 * is unset.
	 */
	final void setHasSelection(boolean val) {
		if (mode == BOTTOM_CART_MODE_BREAKFAST) {
			if (breakfastCart != null) {
				breakfastCart.footerVisible = val;
			}
		} else if (mode == BOTTOM_CART_MODE_CANTEEN) {
			if (canteenCart != null) {
				canteenCart.footerVisible = val;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cart_rl_bottom:
			// 早餐模块不弹出购物车列表
			if (mode != BOTTOM_CART_MODE_BREAKFAST) {
				if (count > 0) {
					// A tap while the popup is showing only dismisses it. Otherwise a new
					// CartPopup is built over canteenCart.foods each time.
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
						return;
					} else {
						popup = new CartPopup(activity, canteenCart.foods);

						popup.setOnClearCartListener(new CartClearClickListener(this));

						popup.setOnItemListener(new CartPopupChildClickListener(this));
						popup.setOnDismissListener(new CartPopupDismissListener(this));
						// The icon is hidden and the count text shown while the popup is open.
						// CartPopupDismissListener reverses both.
						cartIconLayout.setVisibility(View.GONE);
						countText.setVisibility(View.VISIBLE);
						popup.showAtLocation(
								(View) activity.findViewById(R.id.cart_rl_bottom),
								Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				} else {
					UiUtils.showToast(activity, "您还没有选择任何菜品");
				}

			}
			break;

		case R.id.cart_btn_submit:
			// Reads canteen_id and canteen_name from the location-key prefs. The id defaults to 0.
			PrefsHelper prefs = PrefsHelper.getInstance(activity,PrefsHelper.locationKey);
			Intent intent = new Intent();
			Bundle extra = new Bundle();
			// totalPrice is whatever the last refreshBottomBar computed. It is not summed again
			// here.
			extra.putDouble("totalPrice", PriceUtil.round(totalPrice, 2));
			extra.putInt("totalCount", count);
			extra.putInt("shopId", prefs.getInt("canteen_id", 0));
			extra.putString("shopName", prefs.getString("canteen_name"));
			extra.putString("mealType", mealType);
			intent.putExtras(extra);
			// Breakfast mode sends the whole breakfast list, including zero-count dishes. Canteen
			// mode sends only dishes with a positive count.
			if (mode == BOTTOM_CART_MODE_BREAKFAST && breakfastCart != null) {
				intent.putExtra("orderedDishes",
						(Serializable) breakfastCart.breakfastList);
				intent.setClass(activity, BreakfastOrderActivity.class);
			} else if (mode == BOTTOM_CART_MODE_CANTEEN && canteenCart != null) {
				List<Map<String, String>> orderedFoods = new ArrayList<Map<String, String>>();
				List<CanteenFood> canteenFoodsTemp = canteenCart.foods;
				int canteenFoodsTempLen = canteenFoodsTemp.size();
				for (int i = 0; i < canteenFoodsTempLen; i++) {
					int n = canteenFoodsTemp.get(i).getCount();
					// 对点菜大于0份的进行存储
					if (n > 0) {
						// Every value is stored as a string, so the receiving screen must parse
						// dishId, unitPrice and count.
						Map<String, String> map = new HashMap<String, String>();
						map.put("dishId", canteenFoodsTemp.get(i).getDishId()
								+ "");
						map.put("unitPrice", canteenFoodsTemp.get(i).getPrice()
								+ "");
						map.put("count", n + "");
						map.put("name", canteenFoodsTemp.get(i).getDishName());
						orderedFoods.add(map);

					}
				}

				intent.putExtra("orderedDishes",
						(Serializable) orderedFoods);
				intent.setClass(activity, ConfirmOrderActivity.class);
			}
			// The request code comes from ConfirmOrderActivity even when BreakfastOrderActivity is
			// the target.
			activity.startActivityForResult(intent, ConfirmOrderActivity.REQUEST_ORDER_FORM);
			break;
		}

	}
}

/*
 * Drives the home screen end to end under Robolectric. Each test starts from `freshHome`, which
 * answers the school/dorm picker and then blocks until the canteen title, the minimum price and
 * all three meal menus have loaded, so later reads never hit an empty adapter. `row` scrolls a
 * RecyclerView until the wanted holder is bound, so clicks land on real bound views. Tests then
 * work the tabs, drawer, popups, cart bar and checkout. They check results only through view text,
 * the latest popup or dialog, and the intents that were started. Every read that follows an
 * asynchronous load sits behind `waitUntil`.
 */
package com.fenridex.laiba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.bean.CanteenFood;
import com.fenridex.laiba.ui.order.BreakfastOrderActivity;
import com.fenridex.laiba.ui.order.ConfirmOrderActivity;
import com.fenridex.laiba.ui.order.OrderActivity;
import com.fenridex.laiba.ui.user.DiscountCouponActivity;
import com.fenridex.laiba.ui.user.FeedBackActivity;
import com.fenridex.laiba.ui.user.LoginActivity;
import com.fenridex.laiba.ui.user.SettingActivity;
import com.fenridex.laiba.widget.wheelview.WheelView;

import app.adapter.BreakfastAdapter;
import app.adapter.CanteenFoodRecyclerAdapter;
import app.core.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class HomeTest extends AppTestCase {

	/** Waits for the school/dorm picker, turns its wheels to the given rows and confirms. */
	private static void pick(int school, int dorm) throws Exception {
		// Polls because the picker dialog only appears once its data arrives. Requiring the
		// confirm button makes sure the latest dialog is the picker and not some dialog shown
		// earlier.
		waitUntil(new Condition() {
			protected boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_address_btn_confirm) != null;
			}
		});
		// Wheel rows are zero-based indexes into the loaded lists, so `pick(0, 0)` takes the first
		// school and its first dorm. Both wheels must be set before confirm reads them.
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.dialog_address_school)).setCurrentItem(school);
		((WheelView) d.findViewById(R.id.dialog_address_dorm)).setCurrentItem(dorm);
		d.findViewById(R.id.dialog_address_btn_confirm).performClick();
	}

	/**
	 * `text(v, id)` is evaluated again on every poll, so a view rebound in the meantime is still
	 * seen.
	 */
	private static void waitForText(final View v, final int id, final String text) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(v, id).equals(text);
			}
		});
	}

	/**
	 * A fresh install's home: picks 东华大学 1号楼 in the picker and waits for 一食堂's title, its minimum price and
	 * all three menus (each menu that arrives empties the shared cart).
	 */
	private static Home2Activity freshHome() throws Exception {
		// `setup()` runs create, start and resume. On a fresh install that opens the picker, which
		// `pick` then answers.
		final Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
		pick(0, 0);
		waitForText(home.getWindow().getDecorView(), R.id.home_tv_title, "一食堂");
		final CartView cart = home.getCartView();
		waitUntil(new Condition() {
			protected boolean holds() {
				// The minimum of 15 is the figure later price assertions rely on. Waiting for all
				// three lists means a later tab switch never finds an empty menu.
				return cart.getMinOrderPrice() == 15 && !home.breakfastFragment.getAdapter().breakfastList.isEmpty()
						&& !menu(home, R.id.fragment_lunch_rv).isEmpty() && !menu(home, R.id.fragment_dinner_rv).isEmpty();
			}
		});
		return home;
	}

	private static List<?> menu(Home2Activity home, int rvId) {
		// Reads the adapter's `foods` field directly, so it reflects loaded data even for rows not
		// yet laid out.
		return ((CanteenFoodRecyclerAdapter) ((RecyclerView) home.findViewById(rvId)).getAdapter()).foods;
	}

	/** The row view at an adapter position of a list, once loaded and laid out. */
	private static View row(Home2Activity home, int rvId, final int position) throws Exception {
		final RecyclerView rv = (RecyclerView) home.findViewById(rvId);
		waitUntil(new Condition() {
			protected boolean holds() {
				// Scrolls only when the adapter already has the position but no holder is bound,
				// since scrolling earlier does nothing. The loop keeps polling until layout binds
				// the holder.
				if (rv.getAdapter().getItemCount() > position && rv.findViewHolderForAdapterPosition(position) == null) {
					rv.scrollToPosition(position);
				}
				return rv.findViewHolderForAdapterPosition(position) != null;
			}
		});
		// Queried again after the wait rather than cached. Callers also call `row` again after
		// each click, because a data change can rebind the row and replace its view.
		return rv.findViewHolderForAdapterPosition(position).itemView;
	}

	private static PopupWindow latestPopup() {
		// The shadow application tracks popups app-wide, so this is whichever popup was shown last
		// from any activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void homeShowsCanteenTabsAndLeavesOnSecondBack() throws Exception {
		Home2Activity home = freshHome();
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
		// The tab labels select pager pages 0 (breakfast) to 2 (dinner); clicking dinner and then
		// breakfast checks both ends.
		home.findViewById(R.id.home_tv_dinner).performClick();
		assertEquals(2, pager.getCurrentItem());
		home.findViewById(R.id.home_tv_breakfast).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.GONE, home.findViewById(R.id.cart_rl_bottom).getVisibility());
		// The first back only shows the toast and keeps the activity; only the second back
		// finishes it.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void drawerShowsLoginThenTheLoggedInUserAndOpensItsScreens() throws Exception {
		// The controller is kept so the activity can be paused, stopped and restarted around the
		// login, as on a return from the login screen.
		ActivityController<Home2Activity> controller = Robolectric.buildActivity(Home2Activity.class).setup();
		Home2Activity home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.nav_header_layout_not_logined).getVisibility());
		home.findViewById(R.id.nav_view_btn_login).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop();
		logIn("13800138000", "123456");
		// The logged-in header is asserted only after restart and resume, so the header must be
		// refreshed on that path and not only in onCreate.
		controller.restart().resume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.nav_header_layout_logined).getVisibility());
		// The shown name must equal the stored nickname and also be non-empty, so a blank stored
		// nickname fails as well.
		assertEquals(PrefsHelper.getInstance(home, PrefsHelper.userKey).getString("nickname"),
				text(home.getWindow().getDecorView(), R.id.nav_view_tv_name));
		assertFalse(text(home.getWindow().getDecorView(), R.id.nav_view_tv_name).isEmpty());
		assertEquals("13800138000", text(home.getWindow().getDecorView(), R.id.nav_view_tv_tel));

		NavigationView nav = (NavigationView) home.findViewById(R.id.home_navigation);
		// `items` and `screens` are parallel arrays: entry i of one must belong to entry i of the
		// other.
		int[] items = { R.id.nav_discount, R.id.nav_order, R.id.nav_setting, R.id.nav_feed_back };
		Class<?>[] screens = { DiscountCouponActivity.class, OrderActivity.class, SettingActivity.class,
				FeedBackActivity.class };
		for (int i = 0; i < items.length; i++) {
			// Fires the menu action directly without opening the drawer. `getNextStartedActivity`
			// consumes each started intent, so each check sees only its own.
			nav.getMenu().performIdentifierAction(items[i], 0);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		final DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.home_drawer_layout_new);
		// Opens the drawer through the personal button. The share action must then close it
		// without starting an activity or finishing home.
		home.findViewById(R.id.home_ll_personal).performClick();
		nav.getMenu().performIdentifierAction(R.id.nav_share_apk, 0);
		waitUntil(new Condition() {
			protected boolean holds() {
				return !drawer.isDrawerOpen(GravityCompat.START);
			}
		});
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}

	@Test
	public void giftPopupFromTheMenuAndOnceADayOnStart() throws Exception {
		Home2Activity home = freshHome();
		// The same menu item toggles the popup: the first click shows it and the second dismisses
		// it.
		assertTrue(shadowOf(home).clickMenuItem(R.id.action_gift));
		waitUntil(new Condition() {
			protected boolean holds() {
				PopupWindow p = latestPopup();
				return p != null && p.isShowing();
			}
		});
		PopupWindow popup = latestPopup();
		assertEquals(1, ((LinearLayout) popup.getContentView().findViewById(R.id.find_ll_dots)).getChildCount());
		assertTrue(shadowOf(home).clickMenuItem(R.id.action_gift));
		assertFalse(popup.isShowing());

		// the next start (a dorm is stored now) shows it by itself, once for the day
		final Home2Activity again = Robolectric.buildActivity(Home2Activity.class).setup().get();
		waitUntil(new Condition() {
			protected boolean holds() {
				PopupWindow p = latestPopup();
				return p != null && p.isShowing() && p.getContentView().getContext() == again;
			}
		});
	}

	@Test
	public void chooseCanteenFromTitleAndChangeSchool() throws Exception {
		Home2Activity home = freshHome();
		home.findViewById(R.id.home_tv_title).performClick();
		ChooseCanteenActivity choose = next(home, ChooseCanteenActivity.class);
		final ListView list = (ListView) choose.findViewById(R.id.choose_canteen_list_lv);
		waitUntil(new Condition() {
			protected boolean holds() {
				// Two canteens are listed for the first school and dorm; position 1 is the second
				// one.
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("二食堂", ((Map<?, ?>) list.getAdapter().getItem(1)).get("shopName"));
		final SwipeRefreshLayout srl = (SwipeRefreshLayout) choose.findViewById(R.id.choose_canteen_srl);
		// The refresh must finish with the list still holding both entries before the click, so
		// the click uses reloaded data.
		pullToRefresh(srl);
		waitUntil(new Condition() {
			protected boolean holds() {
				return !srl.isRefreshing();
			}
		});
		// The item view is built straight from the adapter because the ListView is never laid out;
		// both the position and the id passed are 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(choose.isFinishing());
		// Robolectric does not deliver activity results by itself, so the choose screen's result
		// code is handed to home by hand. Home must then retitle itself and reload lunch for the
		// chosen canteen.
		shadowOf(home).receiveResult(new Intent(home, ChooseCanteenActivity.class), shadowOf(choose).getResultCode(), null);
		assertEquals("二食堂", text(home.getWindow().getDecorView(), R.id.home_tv_title));
		home.findViewById(R.id.home_tv_lunch).performClick();
		// Adapter position 1 holds `foods.get(0)`, as the image-less test shows, so lunch position
		// 0 is not a dish.
		waitForText(row(home, R.id.fragment_lunch_rv, 1), R.id.adapter_eat_at_shop_tv_name, "牛肉拉面");

		// change school: 上海大学 A区1栋 has only 尔美食堂
		home.findViewById(R.id.home_tv_title).performClick();
		ChooseCanteenActivity again = next(home, ChooseCanteenActivity.class);
		// Changing school reopens the picker from the choose screen. `pick(1, 0)` takes the second
		// school's first dorm, whose list must shrink to a single canteen.
		again.findViewById(R.id.choose_canteen_tv_change_school).performClick();
		pick(1, 0);
		final ListView list2 = (ListView) again.findViewById(R.id.choose_canteen_list_lv);
		waitUntil(new Condition() {
			protected boolean holds() {
				return list2.getAdapter().getCount() == 1
						&& "尔美食堂".equals(((Map<?, ?>) list2.getAdapter().getItem(0)).get("shopName"));
			}
		});
	}

	@Test
	public void breakfastMenuByDayFillsTheCartAndChecksOut() throws Exception {
		final Home2Activity home = freshHome();
		home.findViewById(R.id.home_tv_breakfast).performClick();
		View soy = row(home, R.id.fragment_breakfast_rv, 2);
		View header = row(home, R.id.fragment_breakfast_rv, 0);
		// Position 0 is the header, whose week strip holds three day views.
		assertEquals(3, ((LinearLayout) header.findViewById(R.id.header_breakfast_ll_weeks)).getChildCount());
		assertEquals("豆浆", text(soy, R.id.adapter_breakfast_child_tv_name));
		// Plus, plus, then minus leaves one 豆浆. Each later click calls `row` again because adding
		// rebinds the row.
		soy.findViewById(R.id.adapter_breakfast_child_btn_plus).performClick();
		row(home, R.id.fragment_breakfast_rv, 2).findViewById(R.id.adapter_breakfast_child_btn_plus).performClick();
		row(home, R.id.fragment_breakfast_rv, 2).findViewById(R.id.adapter_breakfast_child_btn_minus).performClick();
		View special = row(home, R.id.fragment_breakfast_rv, 5);
		assertEquals("特价油条", text(special, R.id.adapter_breakfast_child_tv_name));
		// The special allows one unit only: after one plus, its plus button is hidden.
		special.findViewById(R.id.adapter_breakfast_child_btn_plus).performClick();
		assertEquals(View.GONE, row(home, R.id.fragment_breakfast_rv, 5)
				.findViewById(R.id.adapter_breakfast_child_btn_plus).getVisibility());
		// Row 3 is added through its selected toggle instead of plus/minus.
		row(home, R.id.fragment_breakfast_rv, 3).findViewById(R.id.adapter_breakfast_child_btn_selected).performClick();
		View bar = home.findViewById(R.id.cart_rl_bottom);
		// Count 3 comes from one 豆浆, one special and the one toggled dish.
		assertEquals("共3份", text(bar, R.id.cart_tv_count));
		assertEquals("￥3", text(bar, R.id.cart_tv_price));

		// After check all, the count stays at 3 while the price goes from 3 to 4.5. Both values
		// are asserted exactly.
		row(home, R.id.fragment_breakfast_rv, 0).findViewById(R.id.header_breakfast_btn_check_all).performClick();
		assertEquals("共3份", text(bar, R.id.cart_tv_count));
		assertEquals("￥4.5", text(bar, R.id.cart_tv_price));

		// Breakfast checkout starts `BreakfastOrderActivity` for a result, with `mealType` "1",
		// the total count, and one list entry per dish in the cart.
		home.findViewById(R.id.cart_btn_submit).performClick();
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(BreakfastOrderActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("mealType"));
		assertEquals(3, intent.getIntExtra("totalCount", 0));
		assertEquals(3, ((List<?>) intent.getSerializableExtra("orderedDishes")).size());
		// Refreshing the breakfast list reloads it and empties the cart, which hides the bar
		// again.
		pullToRefresh((SwipeRefreshLayout) home.findViewById(R.id.fragment_breakfast_srl));
		waitUntil(new Condition() {
			protected boolean holds() {
				return home.findViewById(R.id.cart_rl_bottom).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void lunchAndDinnerMenusWithDishPopupAndRefresh() throws Exception {
		final Home2Activity home = freshHome();
		home.findViewById(R.id.home_tv_lunch).performClick();
		// Lunch position 4 is a sold-out dish, so its sold-out label shows.
		assertEquals(View.VISIBLE, row(home, R.id.fragment_lunch_rv, 4)
				.findViewById(R.id.adapter_eat_at_shop_tv_sale_out).getVisibility());
		View row = row(home, R.id.fragment_lunch_rv, 1);
		assertEquals("宫保鸡丁", text(row, R.id.adapter_eat_at_shop_tv_name));
		assertTrue(text(row, R.id.adapter_eat_at_shop_tv_count).matches("已售\\d+份"));
		row.findViewById(R.id.adapter_eat_at_shop_btn_plus).performClick();
		assertEquals("1", text(home.findViewById(R.id.cart_rl_bottom), R.id.cart_tv_cart_num));
		// A view with id `Integer.MAX_VALUE - 1` must exist after the first add.
		assertTrue(home.findViewById(Integer.MAX_VALUE - 1) != null);

		// Tapping the picture opens the dish card popup; the dish has one image, hence one dot.
		row(home, R.id.fragment_lunch_rv, 1).findViewById(R.id.adapter_eat_at_shop_iv_pic).performClick();
		PopupWindow popup = latestPopup();
		View card = popup.getContentView();
		assertEquals("宫保鸡丁", text(card, R.id.popupwindow_food_tv_title));
		assertEquals(1, ((LinearLayout) card.findViewById(R.id.popupwindow_food_ll_dots)).getChildCount());
		// The card and the row edit the same cart entry: the card's plus raises both the card
		// count and the bar badge to 2.
		card.findViewById(R.id.popupwindow_food_btn_plus).performClick();
		assertEquals("2", text(card, R.id.popupwindow_food_tv_num));
		assertEquals("2", text(home.findViewById(R.id.cart_rl_bottom), R.id.cart_tv_cart_num));
		card.findViewById(R.id.popupwindow_food_iv_cancel).performClick();
		assertFalse(popup.isShowing());
		// The row's minus after the card closes brings the badge back to 1, which confirms the
		// shared entry.
		row(home, R.id.fragment_lunch_rv, 1).findViewById(R.id.adapter_eat_at_shop_btn_minus).performClick();
		assertEquals("1", text(home.findViewById(R.id.cart_rl_bottom), R.id.cart_tv_cart_num));

		home.findViewById(R.id.home_tv_dinner).performClick();
		waitForText(row(home, R.id.fragment_dinner_rv, 2), R.id.adapter_eat_at_shop_tv_name, "番茄炒蛋");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh fails before any request. The error panel and
		// message must therefore show at once, with no wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		pullToRefresh((SwipeRefreshLayout) home.findViewById(R.id.fragment_dinner_srl));
		assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_dinner_ll_error).getVisibility());
		assertEquals("木有网啊~~\n快检查您的网络连上没有先", text(home.findViewById(R.id.fragment_dinner_ll_error), R.id.fragment_dinner_tv_error));
	}

	@Test
	public void cartPopupChangesCountsClearsAndChecksOut() throws Exception {
		Home2Activity home = freshHome();
		home.findViewById(R.id.home_tv_lunch).performClick();
		// Row 1 costs 7.5 and row 2 costs 8, giving 15.5. That is at or above the 15 minimum, so
		// submit is clickable.
		row(home, R.id.fragment_lunch_rv, 1).findViewById(R.id.adapter_eat_at_shop_btn_plus).performClick();
		row(home, R.id.fragment_lunch_rv, 2).findViewById(R.id.adapter_eat_at_shop_btn_plus).performClick();
		View bar = home.findViewById(R.id.cart_rl_bottom);
		assertEquals("￥15.5", text(bar, R.id.cart_tv_price));
		assertTrue(home.findViewById(R.id.cart_btn_submit).isClickable());

		// Clicking the bar opens the cart popup with one line per dish in the cart.
		bar.performClick();
		PopupWindow popup = latestPopup();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.canteen_pop_listview);
		assertEquals(2, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_popupwindow_btn_plus).performClick();
		assertEquals("共3份", text(bar, R.id.cart_tv_count));
		assertEquals("￥23", text(bar, R.id.cart_tv_price));
		list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_popupwindow_btn_minus).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("共2份", text(bar, R.id.cart_tv_count));
		popup.getContentView().findViewById(R.id.canteen_pop_ll_clear_cart).performClick();
		assertFalse(popup.isShowing());
		assertEquals(View.GONE, bar.getVisibility());

		// Two of the row 2 dish make 2 × 8 = 16.0, so checkout is allowed.
		row(home, R.id.fragment_lunch_rv, 2).findViewById(R.id.adapter_eat_at_shop_btn_plus).performClick();
		row(home, R.id.fragment_lunch_rv, 2).findViewById(R.id.adapter_eat_at_shop_btn_plus).performClick();
		home.findViewById(R.id.cart_btn_submit).performClick();
		ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
		// Confirm is started for a result with request code 302. The extras carry the shop, the
		// meal type and a single dish whose id and count are strings.
		assertEquals(302, started.requestCode);
		Intent intent = started.intent;
		assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(16.0, intent.getDoubleExtra("totalPrice", 0), 0.001);
		assertEquals(3, intent.getIntExtra("shopId", 0));
		assertEquals("2", intent.getStringExtra("mealType"));
		List<?> dishes = (List<?>) intent.getSerializableExtra("orderedDishes");
		assertEquals(1, dishes.size());
		assertEquals("12", ((Map<?, ?>) dishes.get(0)).get("dishId"));
		assertEquals("2", ((Map<?, ?>) dishes.get(0)).get("count"));
		// 90 is the code the confirm screen returns after a successful payment in PayTest;
		// receiving it must empty the cart and hide the bar.
		shadowOf(home).receiveResult(intent, 90, null);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void underTheMinimumPriceCheckoutIsOff() throws Exception {
		Home2Activity home = freshHome();
		home.findViewById(R.id.home_tv_lunch).performClick();
		row(home, R.id.fragment_lunch_rv, 1).findViewById(R.id.adapter_eat_at_shop_btn_plus).performClick();
		// 7.5 is under the 15 minimum, so the price text gets the minimum hint appended and submit
		// is not clickable.
		assertEquals("￥7.5 (起送价15元)", text(home.findViewById(R.id.cart_rl_bottom), R.id.cart_tv_price));
		assertFalse(home.findViewById(R.id.cart_btn_submit).isClickable());
		// Without a minimum (its load failed), any selection can check out.
		home.getCartView().setCheckMinPrice(false);
		home.getCartView().refreshBottomBar();
		assertTrue(home.findViewById(R.id.cart_btn_submit).isClickable());
	}

	@Test
	public void aDishWithoutImagesShowsItsRowAndItsCard() throws Exception {
		Home2Activity home = freshHome();
		home.findViewById(R.id.home_tv_lunch).performClick();
		((CanteenFood) menu(home, R.id.fragment_lunch_rv).get(0)).getImageList().clear();
		((RecyclerView) home.findViewById(R.id.fragment_lunch_rv)).getAdapter().notifyDataSetChanged();
		View row = row(home, R.id.fragment_lunch_rv, 1);
		assertEquals("宫保鸡丁", text(row, R.id.adapter_eat_at_shop_tv_name));
		row.findViewById(R.id.adapter_eat_at_shop_iv_pic).performClick();
		View card = latestPopup().getContentView();
		assertEquals("宫保鸡丁", text(card, R.id.popupwindow_food_tv_title));
		assertEquals(0, ((LinearLayout) card.findViewById(R.id.popupwindow_food_ll_dots)).getChildCount());
	}

	@Test
	public void checkAllComesBackOnceNoDishIsSoldOut() throws Exception {
		Home2Activity home = freshHome();
		home.findViewById(R.id.home_tv_breakfast).performClick();
		BreakfastAdapter adapter = home.breakfastFragment.getAdapter();
		// A Gson round trip gives a separate deep copy, and the JSON is kept so the original list
		// can be restored.
		String days = new Gson().toJson(adapter.breakfastList);
		Type type = new TypeToken<List<Breakfast>>() {}.getType();
		// `replaceFirst` zeroes only the first surplus field, which makes exactly one dish sold
		// out; check all must then be unclickable.
		adapter.setBreakfastList((List<Breakfast>) new Gson().fromJson(days.replaceFirst("\"surplus\":\\d+", "\"surplus\":0"), type));
		assertFalse(row(home, R.id.fragment_breakfast_rv, 0).findViewById(R.id.header_breakfast_btn_check_all).isClickable());
		// Restoring the original list must make check all clickable again, so `setBreakfastList`
		// has to recompute the header state.
		adapter.setBreakfastList((List<Breakfast>) new Gson().fromJson(days, type));
		assertTrue(row(home, R.id.fragment_breakfast_rv, 0).findViewById(R.id.header_breakfast_btn_check_all).isClickable());
	}
}

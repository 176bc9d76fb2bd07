/*
 * Drives the lunch and breakfast order confirmation screens against the test server. Each test
 * goes from the intent a cart builds to the pay screen, then checks what the server stored for the
 * order. Every test first makes a fresh user with newUser, which also writes the location
 * preferences that cart reads for the shop id and name, so newUser must run before lunch or cart.
 * The server clock is moved to a morning before each test and back after it, so default take times
 * fall today. Tests that shift the clock further undo their own shift in a finally block, and
 * results from screens started for a result are delivered by hand through returnResult.
 */
package com.fenridex.laiba.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.Breakfast;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.bean.XiadanDetail;
import com.fenridex.laiba.http.CanteenApi;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.OrderApi;
import com.fenridex.laiba.ui.PayActivity;
import com.fenridex.laiba.ui.user.ReceiveInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.PrefsHelper;

public class ConfirmOrderTest extends AppTestCase {

	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to push the server clock
	 * past today's lunch times.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * Kept from morning so that realTime can move the server clock back by exactly the amount it
	 * was moved.
	 */
	private long shift;

	/** The stand-in's clock at the next 08:00, so lunch is taken today at 11:30, 12:00 or 12:30. */
	@Before
	public void morning() {
		shift = shiftServerToMorning();
	}

	@After
	public void realTime() {
		// Undoes only the morning shift; tests that move the clock further must undo their own
		// shift first.
		server.shiftClock(-shift);
	}

	@Test
	public void lunchOrderWithChosenTimePickupAndRemarkGoesToPay() throws Exception {
		// A single address in 1号楼, which becomes the default and so fills the name and address
		// rows.
		newUser(new String[] { "1号楼 101" });
		ConfirmOrderActivity confirm = lunch();
		// The title comes from the shopName extra, which cart copies from the canteen_name that
		// newUser stored.
		assertEquals("一食堂", ((Toolbar) confirm.findViewById(R.id.toolbar)).getTitle());
		View dish = ((ViewGroup) confirm.findViewById(R.id.confirm_order_ll_dishes_list)).getChildAt(0);
		// The dish row shows the unit price times the count: 7.5 × 2 = 15.
		assertEquals("宫保鸡丁 15元 x2", text(dish, R.id.item_confirm_order_tv_name) + " "
				+ text(dish, R.id.item_confirm_order_tv_price) + " " + text(dish, R.id.item_confirm_order_tv_count));
		assertEquals("李四 女士", text(confirm, R.id.confirm_order_tv_name));
		assertEquals("东华大学 1号楼 101", text(confirm, R.id.confirm_order_tv_address));
		assertEquals("今天 11:30", text(confirm, R.id.confirm_order_tv_time_get));
		assertEquals("配送费：￥2.0", text(confirm, R.id.confirm_order_tv_delivery_price));
		// Delivery is the default, so the total is 15 for the dishes plus the 2.0 fee = 17.
		assertEquals("总计17元", text(confirm, R.id.confirm_order_tv_price_total));

		confirm.findViewById(R.id.confirm_order_ll_time_get).performClick();
		// Position 2 is the third entry of the take-time list, 12:30, after 11:30 and 12:00.
		pick(2);
		assertEquals("今天 12:30", text(confirm, R.id.confirm_order_tv_time_get));
		// The second delivery option hides the fee row and drops the 2.0 fee: 17 − 2 = 15.
		confirm.findViewById(R.id.confirm_order_rb_delivery_2).performClick();
		assertEquals(View.GONE, confirm.findViewById(R.id.confirm_order_ll_delivery_price).getVisibility());
		assertEquals("总计15元", text(confirm, R.id.confirm_order_tv_price_total));
		// Written straight into the field; the server later returns this text as the order's
		// remark.
		confirm.remarkEdit.setText("不要辣");
		confirm.findViewById(R.id.confirm_order_btn_commit_order).performClick();

		PayActivity pay = next(confirm, PayActivity.class);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("15.0元", text(pay, R.id.pay_tv_price));
		PayInfo payInfo = pay.getIntent().getParcelableExtra("payinfo");
		// The trade number carries a two-character prefix before the order id (pay in OrdersTest
		// builds it as "LB" plus the id), so substring(2) gives the id that the order API looks
		// up.
		XiadanDetail order = OrderApi.getXiadanDetail(payInfo.getTradeNo().substring(2));
		assertTrue(order.getTakeTime().endsWith(" 12:30"));
		// Delivery type 2 is the option clicked above, so this confirms the click reached the
		// stored order.
		assertEquals("不要辣 2", order.getRemark() + " " + order.getDeliveryType());
	}

	@Test
	public void submitWithoutAddressAsksForOne() throws Exception {
		// No addresses, so the screen shows the choose-address row instead of a name and address.
		newUser(new String[0]);
		ConfirmOrderActivity confirm = lunch();
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.confirm_order_rl_choose_address).getVisibility());
		confirm.findViewById(R.id.confirm_order_btn_commit_order).performClick();
		assertEquals("请选择收货信息", ShadowToast.getTextOfLatestToast());
		// The submit goes no further than the toast, so no pay screen is started.
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void chosenAddressIsShownAndOrdered() throws Exception {
		// Two addresses, the first of them the default, so picking the second one shows that the
		// choice is used.
		newUser(new String[] { "1号楼 101", "2号楼 202" });
		ConfirmOrderActivity confirm = lunch();
		confirm.findViewById(R.id.confirm_order_ll_receive_info).performClick();
		final ReceiveInfoActivity list = next(confirm, ReceiveInfoActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.receive_info_lv);
		// The address list fills from a server request, so its rows appear only after that
		// returns.
		waitUntil(new Condition() {
			protected boolean holds() {
				return rows.getChildCount() == 2;
			}
		});
		for (int i = 0; i < 2; i++) {
			if (text(rows.getChildAt(i), R.id.adapter_receive_info_tv_address).contains("2号楼")) {
				// The click goes to the row's front view; the test expects it to set the result
				// and finish the list.
				rows.getChildAt(i).findViewById(R.id.adapter_receive_info_front).performClick();
			}
		}
		assertTrue(list.isFinishing());
		// Robolectric does not pass a finished screen's result back by itself, so it is handed
		// over here.
		returnResult(confirm, list);
		assertEquals("东华大学 2号楼 202", text(confirm, R.id.confirm_order_tv_address));
		confirm.findViewById(R.id.confirm_order_btn_commit_order).performClick();
		PayInfo payInfo = next(confirm, PayActivity.class).getIntent().getParcelableExtra("payinfo");
		assertEquals("东华大学 2号楼 202", OrderApi.getXiadanDetail(payInfo.getTradeNo().substring(2)).getAddress());
	}

	@Test
	public void refusedTakeTimeIsToldAndTheScreenStays() throws Exception {
		newUser(new String[] { "1号楼 101" });
		ConfirmOrderActivity confirm = lunch();
		// With the server a day ahead, today's 11:30 take time is already past for the server,
		// which refuses the order with 下单超时.
		server.shiftClock(DAY);
		try {
			confirm.findViewById(R.id.confirm_order_btn_commit_order).performClick();
			waitForToast("下单超时");
		} finally {
			// Undone in finally so that a failed wait still leaves only the morning shift for
			// realTime to undo.
			server.shiftClock(-DAY);
		}
		// The screen stays open and nothing is started, so the user can choose another time.
		assertFalse(confirm.isFinishing());
		assertNull(shadowOf(confirm).getNextStartedActivity());
	}

	@Test
	public void couponUsedMeanwhileClosesTheScreen() throws Exception {
		// One coupon worth 2.0, which both screens below choose by default.
		newUser(new String[] { "1号楼 101" }, "WUFAN2");
		ConfirmOrderActivity first = lunch();
		// A second screen for the same cart, opened before either one submits.
		ConfirmOrderActivity second = lunch();
		assertEquals("-2.0", text(first, R.id.confirm_order_tv_discount_coupon_reduce));
		// The second screen's order uses the coupon up, so the first screen's later request
		// carries a coupon the server no longer accepts.
		second.findViewById(R.id.confirm_order_btn_commit_order).performClick();
		next(second, PayActivity.class);
		first.findViewById(R.id.confirm_order_btn_commit_order).performClick();
		waitForToast("优惠信息错误，请重新下单");
		// On that error the screen closes, and the user has to order again.
		assertTrue(first.isFinishing());
	}

	@Test
	public void expiredTokenIsRenewedAndTheOrderSubmitted() throws Exception {
		newUser(new String[] { "1号楼 101" });
		ConfirmOrderActivity confirm = lunch();
		// Overwrites the saved token so the first submit is refused; the test expects the screen
		// to get a new token and still reach the pay screen.
		PrefsHelper.getInstance(confirm, PrefsHelper.deviceKey).putString("token", "expired");
		confirm.findViewById(R.id.confirm_order_btn_commit_order).performClick();
		next(confirm, PayActivity.class);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void breakfastOrderWithDaysTimeCouponAndPickupGoesToPay() throws Exception {
		newUser(new String[] { "1号楼 101" }, "WUFAN2");
		Context app = RuntimeEnvironment.getApplication();
		// The day list for school 1; each Breakfast holds one day's dishes, and the counts set
		// below are what the screen reads from orderedDishes.
		List<Breakfast> days = CanteenApi.getBreakfastList(app, 1);
		((Breakfast.Dish) days.get(0).getDishList().get(0)).setCount(1); // 豆浆 1.5
		((Breakfast.Dish) days.get(1).getDishList().get(1)).setCount(2); // 肉包 1.0
		// 3.5 = 1.5 × 1 + 1.0 × 2 over 3 dishes; meal type "1" marks the breakfast flow here, as
		// "2" marks lunch.
		Intent intent = cart(BreakfastOrderActivity.class, 3.5, 3, "1");
		intent.putExtra("orderedDishes", (Serializable) days);
		final BreakfastOrderActivity confirm = Robolectric.buildActivity(BreakfastOrderActivity.class, intent).setup()
				.get();
		// The name appears once the user's default address has loaded.
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(confirm, R.id.breakfast_order_tv_name).length() > 0;
			}
		});
		assertEquals("李四 女士", text(confirm, R.id.breakfast_order_tv_name));
		assertEquals("2.0", text(confirm, R.id.breakfast_order_tv_delivery_price));
		assertEquals("-2.0", text(confirm, R.id.breakfast_order_tv_discount_coupon_reduce));
		// 3.5 for the dishes plus the 2.0 fee minus the 2.0 coupon gives 3.5, and the label adds
		// the amount saved.
		assertEquals("总计3.5元|已优惠2元", text(confirm, R.id.breakfast_order_tv_price_total));
		ListView times = (ListView) confirm.findViewById(R.id.breakfast_order_lv_dishes_time);
		// A ListView makes no child views without a layout pass, so it is measured and laid out by
		// hand.
		times.measure(0, 0);
		times.layout(0, 0, 1080, 1920);
		// One row for each day with dishes, that is the two days whose counts were set.
		assertEquals(2, times.getChildCount());
		assertEquals("07:00", text(times.getChildAt(1), R.id.adapter_order_time_tv_time));
		// Opens the time list for the second day; position 2 is its third entry, which changes
		// 07:00 to 08:00.
		times.getChildAt(1).findViewById(R.id.adapter_order_time_item_view).performClick();
		pick(2);
		assertEquals("08:00", text(times.getChildAt(1), R.id.adapter_order_time_tv_time));
		confirm.findViewById(R.id.breakfast_order_rb_delivery_2).performClick();
		// Pickup drops the 2.0 fee: 3.5 − 2.0 for the coupon = 1.5.
		assertEquals("总计1.5元|已优惠2元", text(confirm, R.id.breakfast_order_tv_price_total));
		confirm.findViewById(R.id.breakfast_order_btn_commit_order).performClick();

		PayActivity pay = next(confirm, PayActivity.class);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1.5元", text(pay, R.id.pay_tv_price));
		PayInfo payInfo = pay.getIntent().getParcelableExtra("payinfo");
		List<Breakfast> ordered = OrderApi.getBreakfastOrderDetail(payInfo.getTradeNo().substring(2))
				.getBreakfastList();
		// Each day keeps its own take time: the first keeps its default 07:00 and the second has
		// the 08:00 that was picked.
		assertTrue(ordered.get(0).getTakeTime().contains(" 07:00"));
		assertTrue(ordered.get(1).getTakeTime().contains(" 08:00"));
	}

	@Test
	public void chosenCouponLowersThePrice() throws Exception {
		// Two coupons; the screen chooses the one worth 5.0 by default.
		newUser(new String[] { "1号楼 101" }, "LAIBA5", "WUFAN2");
		ConfirmOrderActivity confirm = lunch();
		assertEquals("-5.0", text(confirm, R.id.confirm_order_tv_discount_coupon_reduce));
		// 17 − 5 = 12.
		assertEquals("总计12元|已优惠5元", text(confirm, R.id.confirm_order_tv_price_total));
		confirm.findViewById(R.id.confirm_order_rl_discount_coupon).performClick();
		CouponUsingActivity coupons = next(confirm, CouponUsingActivity.class);
		final ListView rows = (ListView) coupons.findViewById(R.id.coupon_using_listview);
		waitUntil(new Condition() {
			protected boolean holds() {
				// The layout runs inside the condition because rows only exist once the coupons
				// have loaded and a layout pass has run.
				rows.measure(0, 0);
				rows.layout(0, 0, 1080, 1920);
				return rows.getChildCount() == 3; // the header and 2 coupons
			}
		});
		// Starts at 1 because position 0 is the header; it clicks the coupon worth 2.0 whichever
		// row that coupon is in.
		for (int i = 1; i < 3; i++) {
			if (text(rows.getChildAt(i), R.id.discount_coupon_tv_coupon_value).equals("2.0")) {
				rows.performItemClick(rows.getChildAt(i), i, i);
			}
		}
		coupons.findViewById(R.id.coupon_using_btn_confirm).performClick();
		returnResult(confirm, coupons);
		assertEquals("-2.0", text(confirm, R.id.confirm_order_tv_discount_coupon_reduce));
		// With the 2.0 coupon the total is 17 − 2 = 15.
		assertEquals("总计15元|已优惠2元", text(confirm, R.id.confirm_order_tv_price_total));
		confirm.findViewById(R.id.confirm_order_btn_commit_order).performClick();
		assertEquals("15.0元", text(next(confirm, PayActivity.class), R.id.pay_tv_price));
	}

	@Test
	public void noCouponShowsEmptyStateAndHeaderOpensInstructions() throws Exception {
		newUser(new String[] { "1号楼 101" });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponUsingActivity.class);
		intent.putExtra("couponId", 0);
		final CouponUsingActivity coupons = Robolectric.buildActivity(CouponUsingActivity.class, intent).setup().get();
		// The new user has no coupons, so the error view appears once the request returns.
		waitUntil(new Condition() {
			protected boolean holds() {
				return coupons.findViewById(R.id.coupon_using_rl_error).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("暂无可用的优惠券", text(coupons, R.id.coupon_using_tv_coupon_none));
		// With nothing to choose, the confirm button is hidden.
		assertEquals(View.GONE, coupons.findViewById(R.id.coupon_using_btn_confirm).getVisibility());
		ListView rows = (ListView) coupons.findViewById(R.id.coupon_using_listview);
		// Position 0 is the header row, and clicking it opens the instructions even when the list
		// is empty.
		rows.performItemClick(null, 0, 0);
		CouponInstructionsActivity instructions = next(coupons, CouponInstructionsActivity.class);
		// The page is loaded from the server's base URL plus a fixed path.
		assertEquals(server.baseUrl() + "html/coupon_instruction.html",
				shadowOf((android.webkit.WebView) instructions.findViewById(R.id.couopn_instructions_webView))
						.getLastLoadedUrl());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Registers and logs in a new user (a fresh phone) with addresses in these dorms of 东华大学 (the first is the
	 * default) and the coupons of these codes; stores the push ids and the choice the home screen stores.
	 */
	private static int newUser(String[] dorms, String... couponCodes) throws Exception {
		PrefsHelper device = prefs(PrefsHelper.deviceKey);
		device.putString("pid", "1000000000000000001");
		device.putString("cid", "3000000000000000001");
		String tel = logInNewUser();
		// The token saved by the login, which the address requests below need.
		String token = device.getString("token");
		int userId = userId();
		for (int i = 0; i < dorms.length; i++) {
			// Dorms starting with "1" get dorm id 11 and the others 12; only the first address
			// passes 1 for the default flag.
			LaiBaApi.addReceive(userId, "李四", "2", tel, "东华大学", dorms[i], dorms[i].startsWith("1") ? 11 : 12,
					i == 0 ? 1 : 0, token);
		}
		for (String code : couponCodes) {
			LaiBaApi.getCoupon(userId, code);
		}
		// These are the same keys that cart reads for canteen_id and canteen_name.
		PrefsHelper location = prefs(PrefsHelper.locationKey);
		location.putInt("sch_id", 1);
		location.putString("sch_name", "东华大学");
		location.putInt("dorm_id", 11);
		location.putString("dorm_name", "1号楼");
		location.putInt("canteen_id", 3);
		location.putString("canteen_name", "一食堂");
		return userId;
	}

	/** The intent CartView's submit builds (orderedDishes still to add). */
	private static Intent cart(Class<? extends Activity> screen, double totalPrice, int totalCount, String mealType) {
		Context app = RuntimeEnvironment.getApplication();
		PrefsHelper location = PrefsHelper.getInstance(app, PrefsHelper.locationKey);
		Intent intent = new Intent(app, screen);
		intent.putExtra("totalPrice", totalPrice);
		intent.putExtra("totalCount", totalCount);
		// Falls back to 0 when no canteen has been stored, so newUser must run first.
		intent.putExtra("shopId", location.getInt("canteen_id", 0));
		intent.putExtra("shopName", location.getString("canteen_name"));
		intent.putExtra("mealType", mealType);
		return intent;
	}

	/** The confirm screen for 2 宫保鸡丁 (7.5) at lunch, once its defaults have loaded. */
	private static ConfirmOrderActivity lunch() throws Exception {
		List<Map<String, String>> dishes = new ArrayList<Map<String, String>>();
		Map<String, String> dish = new HashMap<String, String>();
		dish.put("dishId", "11");
		dish.put("unitPrice", "7.5");
		dish.put("count", "2");
		dish.put("name", "宫保鸡丁");
		dishes.add(dish);
		// 15.0 = 7.5 × 2 for 2 dishes; the dish map holds strings, as the cart builds it.
		Intent intent = cart(ConfirmOrderActivity.class, 15.0, 2, "2");
		intent.putExtra("orderedDishes", (Serializable) dishes);
		final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup()
				.get();
		waitUntil(new Condition() {
			protected boolean holds() {
				// The time reads 今天 only after the defaults have loaded, and only because morning
				// left today's lunch times open.
				return text(confirm, R.id.confirm_order_tv_time_get).startsWith("今天");
			}
		});
		return confirm;
	}

	/** Picks an entry of the list dialog on show. */
	private static void pick(int position) {
		// The latest dialog that any screen has shown, so pick must directly follow the click that
		// opens it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.dialog_lv_listview);
		list.performItemClick(null, position, position);
		// A handled pick closes the dialog.
		assertFalse(dialog.isShowing());
	}

	/** Hands the result a finished screen set to the screen that started it, as the host would. */
	private static void returnResult(Activity to, Activity from) {
		// The intent only names the finished screen's class; the result code and data come from
		// that screen's shadow.
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}
}

/*
 * Checks the order list screen and the order list fragment. It covers the login that comes first,
 * the empty and offline states, paging, and the pay, cancel and confirm-receipt actions on a row,
 * including retries after a stale token. It also holds helpers that the other order tests share:
 * placeOrder builds and posts an order as the confirm screen would, and pay and payOnScreen pay
 * through PayTask with setPaid switched on and always switched off again. confirm accepts the
 * latest dialog. Checks wait on the first row's status or the adapter count, since loads finish in
 * the background.
 */
package com.fenridex.laiba.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.DishOrderInfo;
import com.fenridex.laiba.http.OrderApi;
import com.fenridex.laiba.ui.PayActivity;
import com.fenridex.laiba.ui.user.LoginActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.PrefsHelper;
import pay.PayUtil;

public class OrdersTest extends AppTestCase {

	@Test
	public void listAsksForLoginFirstThenShowsTheOrder() throws Exception {
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// When nobody is logged in, the list starts the login screen for a result instead of
		// loading.
		Intent loginIntent = shadowOf(orders).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		logIn(login, "13800138000", "123456");
		// The order is placed after login but before the result is handed back, so the reload that
		// follows finds it.
		String orderId = placeOrder(11, 2, 7.5);
		shadowOf(orders).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		View row = waitForRow(orders, "待付款");
		assertEquals(orderId, orders.orderAdapter.getOrder(0).getOrderId());
		assertEquals("一食堂", text(row, R.id.xiadan_tv_shop_name));
		assertEquals("￥15.0", text(row, R.id.xiadan_tv_price));
		assertEquals("共2份", text(row, R.id.xiadan_tv_count));
		// The time is shown as a full date and time, such as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(row, R.id.xiadan_tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals("付款", text(row, R.id.xiadan_btn_1));
		assertEquals("取消订单", text(row, R.id.xiadan_btn_2));
	}

	@Test
	public void newUsersEmptyListFillsOnPullToRefreshAndLoadsMore() throws Exception {
		logInNewUser();
		final OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		// A new user has no orders, so the first load ends in the empty state.
		waitForToast("您还没有下过单");
		assertEquals(View.VISIBLE, orders.findViewById(R.id.xiadan_rl_error).getVisibility());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.xiadan_tv_order_none2).getVisibility());
		assertEquals(R.mipmap.order_none, shadowOf(((ImageView) orders.findViewById(R.id.xiadan_iv_error)).getDrawable()).getCreatedFromResId());

		// Eleven orders, one more than the 10 that the first load shows, so the next page holds
		// exactly one.
		for (int i = 0; i < 11; i++) {
			placeOrder(16, 1, 1.0);
		}
		View refresh = orders.findViewById(R.id.xiadan_srl);
		dragToRefresh(orders.refreshLayout);
		waitUntil(new Condition() {
			protected boolean holds() {
				return orders.orderAdapter.getCount() == 10;
			}
		});
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.xiadan_rl_error).getVisibility());

		ListView list = (ListView) orders.findViewById(R.id.xiadan_listview);
		// Scrolling to the last row lets the upward drag below load more instead of refreshing.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		// Drags from y 600 up to y 300.
		drag(refresh, 600, 300);
		waitUntil(new Condition() {
			protected boolean holds() {
				// The next page adds the eleventh order.
				return orders.orderAdapter.getCount() == 11;
			}
		});
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		drag(refresh, 600, 300);
		// All 11 orders are already loaded, so a further pull finds none.
		waitForToast("没有更多订单了");
		assertEquals(11, orders.orderAdapter.getCount());

		setOnline(false);
		drag(refresh, 600, 300);
		waitForToast("木有网啊~~\n快检查您的网络连上没有先");
		assertEquals(11, orders.orderAdapter.getCount());
		// The failed load leaves the list unchanged and clears the loading flag.
		assertFalse(orders.refreshLayout.loading);
	}

	@Test
	public void listWithoutNetworkShowsTheNetworkImage() throws Exception {
		logIn("13800138000", "123456");
		// With no active network, the first load fails with the network toast.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		waitForToast("木有网啊~~\n快检查您的网络连上没有先");
		assertEquals(0, orders.orderAdapter.getCount());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.xiadan_rl_error).getVisibility());
		// The no-orders text stays hidden, and only the network image shows.
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.xiadan_tv_order_none).getVisibility());
		assertEquals(R.mipmap.icon_network_unavailable,
				shadowOf(((ImageView) orders.findViewById(R.id.xiadan_iv_error)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void payFromListGoesThroughPayActivityAndReloads() throws Exception {
		logIn("13800138000", "123456");
		placeOrder(11, 2, 7.5);
		final OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		waitForRow(orders, "待付款").findViewById(R.id.xiadan_btn_1).performClick();
		confirm("确认付款吗？");
		// The pay screen shows 7.5 × 2 = 15.0.
		assertEquals("15.0元", text(payOnScreen(orders).getWindow().getDecorView(), R.id.pay_tv_price));
		// After payment the list reloads and the order shows as 待接单.
		waitForRow(orders, "待接单");
	}

	@Test
	public void cancelUnpaidOrderFromListFetchesNewTokenAndRetries() throws Exception {
		logIn("13800138000", "123456");
		String orderId = placeOrder(11, 1, 7.5);
		// A stale token makes the first cancel request fail; the test expects the screen to get a
		// new token and retry.
		prefs(PrefsHelper.deviceKey).putString("token", "stale");
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		waitForRow(orders, "待付款").findViewById(R.id.xiadan_btn_2).performClick();
		confirm("确定取消订单吗？");
		waitForToast("取消订单成功");
		View row = waitForRow(orders, "已取消");
		assertEquals(orderId, orders.orderAdapter.getOrder(0).getOrderId());
		// A cancelled order has no pay button.
		assertEquals(View.GONE, row.findViewById(R.id.xiadan_btn_1).getVisibility());
	}

	@Test
	public void cancelPaidOrderFromListAsksForRefund() throws Exception {
		logIn("13800138000", "123456");
		pay(placeOrder(16, 1, 1.0), "1.0");
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		View row = waitForRow(orders, "待接单");
		// A paid order has no pay button, only cancel.
		assertEquals(View.GONE, row.findViewById(R.id.xiadan_btn_1).getVisibility());
		row.findViewById(R.id.xiadan_btn_2).performClick();
		confirm("确定取消订单并申请退款吗？");
		waitForToast("取消订单成功");
		waitForRow(orders, "申请退款中");
	}

	@Test
	public void confirmReceiptFromListRetriesWithFreshTokenAndCompletesTheOrder() throws Exception {
		logIn("13800138000", "123456");
		String orderId = placeOrder(16, 1, 1.0);
		pay(orderId, "1.0");
		// Status 5 is set directly, and the list then shows 配送中 with a 确认收货 button.
		server.setOrderStatus(orderId, 5);
		prefs(PrefsHelper.deviceKey).putString("token", "stale");
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		View row = waitForRow(orders, "配送中");
		assertEquals("确认收货", text(row, R.id.xiadan_btn_1));
		row.findViewById(R.id.xiadan_btn_1).performClick();
		confirm("确认收货吗？");
		// With a fresh token after the retry, the order ends as 完成.
		waitForRow(orders, "完成");
	}

	@Test
	public void orderFragmentLoadsRefreshesAndOpensDetailWithTypeForItsHost() throws Exception {
		logInNewUser();
		String first = placeOrder(16, 1, 1.0);
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		final XiadanOrderFragment fragment = new XiadanOrderFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// commitNow starts the fragment's first load at once.
		waitUntil(new Condition() {
			protected boolean holds() {
				return fragment.orderAdapter.getCount() == 1;
			}
		});
		String second = placeOrder(16, 1, 1.0);
		// The second order is placed after the first load, so only a refresh shows it.
		dragToRefresh(fragment.swipeRefresh);
		waitUntil(new Condition() {
			protected boolean holds() {
				return fragment.orderAdapter.getCount() == 2;
			}
		});
		ListView list = (ListView) fragment.getView().findViewById(R.id.xiadan_listview);
		// Runs pending work so the list has child views to read.
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 is the older, first order, still unpaid.
		assertEquals("待付款", text(list.getChildAt(1), R.id.xiadan_tv_status));
		// Both orders are already loaded, so pulling up finds no more.
		drag(fragment.swipeRefresh, 600, 300);
		waitForToast("没有更多订单了");
		setOnline(false);
		drag(fragment.swipeRefresh, 600, 300);
		waitForToast("木有网啊~~\n快检查您的网络连上没有先");
		assertEquals(2, fragment.orderAdapter.getCount());
		assertFalse(fragment.swipeRefresh.loading);
		setOnline(true);

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(XiadanDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first, detail.getStringExtra("order_id"));
		// The detail intent carries the first order's id and the type "3".
		assertEquals("3", detail.getStringExtra("type"));
		assertEquals(second, fragment.orderAdapter.getOrder(0).getOrderId());
	}

	/** A pickup order at 一食堂 for tomorrow's lunch, built as the confirm screen builds it, for the logged-in user. */
	static String placeOrder(int dishId, int count, double price) throws Exception {
		// Pickup (2) with no coupon or discount, paying price × count; for example (11, 2, 7.5)
		// pays 15.0.
		return placeOrder(dishId, count, 2, 0, 0, price * count);
	}

	/** The same with a delivery type (1 delivery, 2 pickup), a coupon, a discount and the amount to pay. */
	static String placeOrder(int dishId, int count, int deliveryType, int couponId, int discountId, double amount)
			throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DishOrderInfo info = new DishOrderInfo();
		// The logged-in user's id, or 0 when the user preferences hold none.
		info.setUserId(PrefsHelper.getInstance(context, PrefsHelper.userKey).getInt("userId", 0));
		info.setShopId(3);
		info.setOrderType("3");
		List<Map<String, String>> dishes = new ArrayList<Map<String, String>>();
		Map<String, String> dish = new HashMap<String, String>();
		dish.put("dishId", "" + dishId);
		dish.put("count", "" + count);
		dishes.add(dish);
		info.setDishList(dishes);
		info.setAmount(amount);
		info.setDeliveryType(deliveryType);
		// Only delivery type 1 pays the 2.0 fee.
		info.setDeliveryPrice(deliveryType == 1 ? 2.0 : 0.0);
		info.setCouponId(couponId);
		info.setDiscountId(discountId);
		// Tomorrow at 11:30 by the device clock, in yyyy-MM-dd HH:mm form.
		info.setTakeTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L)) + " 11:30");
		info.setName("张三");
		info.setTel("13800138000");
		info.setAddress("东华大学 1号楼");
		info.setRemark("");
		// Returns the order id without the trade number's two-character prefix.
		return OrderApi.createOrder(new Gson().toJson(info),
				PrefsHelper.getInstance(context, PrefsHelper.deviceKey).getString("token")).getTradeNo().substring(2);
	}

	/** Pays on the PayActivity that the screen started, the Alipay stand-in answering paid; hands its result back. */
	static PayActivity payOnScreen(final Activity from) throws Exception {
		// The screen may start the pay screen only after a request returns, so this waits for it.
		waitUntil(new Condition() {
			protected boolean holds() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent payIntent = shadowOf(from).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
		final PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
		// Set only around the click and reset in finally, so later tests see unpaid unless they
		// set it themselves.
		PayTask.setPaid(true);
		try {
			pay.findViewById(R.id.pay_btn_pay).performClick();
			waitUntil(new Condition() {
				protected boolean holds() {
					return pay.isFinishing();
				}
			});
		} finally {
			PayTask.setPaid(false);
		}
		// Only the result code is handed back; the data intent is null.
		shadowOf(from).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
		return pay;
	}

	/** Pays an order through the Alipay stand-in, as PayActivity's pay thread does. */
	static void pay(String orderId, String amount) {
		PayTask.setPaid(true);
		try {
			// The trade number is "LB" plus the order id, the same prefix that placeOrder strips
			// with substring(2).
			new PayTask(null).pay(PayUtil.buildOrderInfo("LB" + orderId, "一食堂", "", amount));
		} finally {
			PayTask.setPaid(false);
		}
	}

	/** Waits until the list's first row shows that status, and gives the row. */
	private static View waitForRow(final OrderActivity orders, final String status) throws Exception {
		final ListView list = (ListView) orders.findViewById(R.id.xiadan_listview);
		waitUntil(new Condition() {
			protected boolean holds() {
				// The first row holds the newest order.
				return list.getChildCount() > 0 && status.equals(text(list.getChildAt(0), R.id.xiadan_tv_status));
			}
		});
		return list.getChildAt(0);
	}

	/** Checks the latest dialog's message and presses its positive button. */
	static void confirm(String message) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The message is compared before the positive button is pressed, so a wrong dialog fails
		// the test instead of being accepted.
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}

/*
 * Drives the delivery list and its school and dorm pickers against the test server. paidDelivery
 * makes a paid order through the app's own API and payment helpers. Each test then opens
 * MealDeliveryActivity for a school set in the location preferences and waits for rows, filter
 * options or toasts. Rows are found by order id in the adapter's data and scrolled into view
 * before they are read. Tests cover choosing a school, the shop and dorm filters, refresh and load
 * more with and without network, accepting with and without login, and both pickers' results.
 */
package com.fenridex.laiba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.MealDelivery;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.OrderApi;
import com.fenridex.laiba.ui.user.LoginActivity;
import com.fenridex.laiba.widget.expandtabview.ExpandTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsHelper;
import pay.PayUtil;

public class DeliveryTest extends AppTestCase {

	/**
	 * A paid delivery order of seed user 1 (二食堂, school 1) to the dorm, made with the app's own HTTP calls and paid
	 * through the Alipay stand-in; answers its order id. Also used by ui.order.JiedanTest.
	 */
	public static String paidDelivery(String dorm, String remark) throws Exception {
		final PrefsHelper device = prefs(PrefsHelper.deviceKey);
		// Empty push ids still get a device token, which the order call below sends.
		LaiBaApi.getPushToken(RuntimeEnvironment.getApplication(), "", "", null);
		waitUntil(new Condition() {
			protected boolean holds() {
				return !device.getString("token").equals("");
			}
		});
		// The first take time the server itself offers for shop 4, so the order uses a slot the
		// server accepts.
		String takeTime = OrderApi.takeTime(4, "1").get(0).get("value");
		PayInfo pay = OrderApi.createOrder("{\"userId\":1,\"shopId\":4,\"deliveryType\":1,\"amount\":10.0,\"dishList\":"
				+ "[{\"dishId\":\"22\",\"count\":\"1\"}],\"takeTime\":\"" + takeTime + "\",\"name\":\"张三\",\"tel\":"
				+ "\"13800138000\",\"address\":\"东华大学 " + dorm + " 302\",\"remark\":\"" + remark + "\"}",
				device.getString("token"));
		// Payment is set to succeed for this one call only, and the flag is cleared right after so
		// later PayTask calls in the JVM see it off.
		PayTask.setPaid(true);
		new PayTask(null).pay(PayUtil.buildOrderInfo(pay.getTradeNo(), pay.getTitle(), pay.getBody(), "" + pay.getAmount()));
		PayTask.setPaid(false);
		// The order id is the trade number without its first two characters, so "ab123" gives
		// "123".
		return pay.getTradeNo().substring(2);
	}

	/** A finger pulling the list up at its end (load more). */
	public static void pullUp(View layout, RecyclerView list) {
		// Scrolling to the last item and idling lays it out, so the 100 px upward drag that
		// follows starts at the list's end.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	/** A finger tapping the view where it is on screen. */
	private static void tap(View view) {
		int[] at = new int[2];
		// The touch lands 5 px inside the view's top-left corner and goes through the root view,
		// so the usual hit testing picks the target, as it would for a real finger.
		view.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		View root = view.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
	}

	private static MealDeliveryActivity open(int schoolId) {
		// The activity reads the school from this preference; with 0 it asks for one.
		prefs(PrefsHelper.locationKey).putInt("sch_id", schoolId);
		return Robolectric.buildActivity(MealDeliveryActivity.class).setup().get();
	}

	private static int position(MealDeliveryActivity list, String orderId) {
		// Searches the adapter's data, not the views, so an off-screen row still counts; -1 when
		// absent.
		for (int i = 0; i < list.orderAdapter.deliveries.size(); i++) {
			if (list.orderAdapter.deliveries.get(i).getFoodOrderId().equals(orderId)) {
				return i;
			}
		}
		return -1;
	}

	/** The row of the order once the list shows it. */
	private static View row(final MealDeliveryActivity list, final String orderId) throws Exception {
		final RecyclerView rv = (RecyclerView) list.findViewById(R.id.meal_delivery_rcv);
		waitUntil(new Condition() {
			protected boolean holds() {
				int position = position(list, orderId);
				if (position >= 0) {
					// A RecyclerView binds only rows near the screen, so each check scrolls to the
					// order before asking for its holder.
					rv.scrollToPosition(position);
				}
				return position >= 0 && rv.findViewHolderForAdapterPosition(position) != null;
			}
		});
		// The position is looked up again in case the list changed after the wait.
		return rv.findViewHolderForAdapterPosition(position(list, orderId)).itemView;
	}

	/** Option `position` of a filter tab's open list, once it shows the `count` options from the server. */
	private static View option(final View tab, final int count, int position) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				ListView options = (ListView) tab.findViewById(R.id.listView);
				// getChildAt below counts laid-out rows, so the wait also needs the list shown
				// with all options present.
				return options.getChildCount() == count && options.isShown();
			}
		});
		return ((ListView) tab.findViewById(R.id.listView)).getChildAt(position);
	}

	/** Taps the row's 接单 button and confirms the dialog. */
	private static void accept(View row) throws Exception {
		row.findViewById(R.id.item_meal_delivery_btn_receive).performClick();
		// The latest dialog is the confirmation that the click just opened.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否要接收该订单?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void withoutSchoolAsksForOneThenListsItsOpenDeliveriesAndFiltersByShop() throws Exception {
		String id = paidDelivery("2号楼", "多放辣");
		final MealDeliveryActivity list = open(0);
		assertEquals("请先选择学校", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		// 40 is the request code the list uses when it asks for a school.
		assertEquals(40, pick.requestCode);
		final SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class, pick.intent).setup().get();
		final ListView lv = (ListView) schools.findViewById(R.id.school_list_lv);
		waitUntil(new Condition() {
			protected boolean holds() {
				return lv.getChildCount() == 2;
			}
		});
		// The two schools may come in either order, so the row is chosen by its name.
		int donghua = text(lv.getChildAt(0), R.id.school_tv_name).equals("东华大学") ? 0 : 1;
		lv.performItemClick(lv.getChildAt(donghua), donghua, donghua);
		// The picker's result is handed back by hand, as the host would do once the picker
		// finishes.
		shadowOf(list).receiveResult(pick.intent, shadowOf(schools).getResultCode(), null);

		View row = row(list, id);
		assertTrue(text(row, R.id.item_meal_delivery_tv_take_time).startsWith("送达时间："));
		assertEquals("1.5元", text(row, R.id.item_meal_delivery_tv_delivery_price));
		assertEquals("二食堂二楼", text(row, R.id.item_meal_delivery_tv_shop_address));
		assertEquals("￥10.0", text(row, R.id.item_meal_delivery_tv_dishes_amount));
		View dish = ((android.view.ViewGroup) row.findViewById(R.id.item_meal_delivery_ll_dishes)).getChildAt(0);
		assertEquals("炸酱面 x1 ￥8.5", text(dish, R.id.item_dish_simple_tv_name) + " "
				+ text(dish, R.id.item_dish_simple_tv_count) + " " + text(dish, R.id.item_dish_simple_tv_price));
		assertEquals("东华大学 2号楼 302", text(row, R.id.item_meal_delivery_tv_address));
		assertEquals("备注：多放辣", text(row, R.id.item_meal_delivery_tv_remark));

		final ExpandTabView tabs = (ExpandTabView) list.findViewById(R.id.meal_delivery_expandtabview);
		assertEquals("全部", tabs.getButtonText(0));
		assertEquals("全部", tabs.getButtonText(1));
		// Child 0 opens the shop tab; option 2 of its three is the shop whose name the tab then
		// shows.
		tabs.getChildAt(0).performClick();
		tap(option(list.shopList, 3, 2));
		waitUntil(new Condition() {
			protected boolean holds() {
				return tabs.getButtonText(0).equals("二食堂二楼");
			}
		});
		// Once every loaded row belongs to that shop the filter has taken effect, and the paid
		// order must still be among them.
		waitUntil(new Condition() {
			protected boolean holds() {
				for (MealDelivery d : list.orderAdapter.deliveries) {
					if (!d.getShopAddress().equals("二食堂二楼")) {
						return false;
					}
				}
				return true;
			}
		});
		row(list, id);
	}

	@Test
	public void aDormFilterThatMatchesNothingSaysSo() throws Exception {
		MealDeliveryActivity list = open(2);
		waitForToast("暂无顺风餐可接~");
		// Reset so the second wait needs a new toast with the same text rather than passing on the
		// first.
		ShadowToast.reset();
		ExpandTabView tabs = (ExpandTabView) list.findViewById(R.id.meal_delivery_expandtabview);
		// Child 2 opens the tab whose button, index 1, shows the picked dorm afterwards.
		tabs.getChildAt(2).performClick();
		tap(option(list.dormitoryList, 3, 1));
		waitForToast("暂无顺风餐可接~");
		assertEquals("A区1栋", tabs.getButtonText(1));
		assertEquals(0, list.orderAdapter.getItemCount());
		assertEquals(View.VISIBLE, list.findViewById(R.id.meal_delivery_iv_error).getVisibility());
	}

	@Test
	public void pullToRefreshShowsNewDeliveriesAndLoadMoreSaysWhenThereAreNoMore() throws Exception {
		String first = paidDelivery("1号楼", "先来的");
		final MealDeliveryActivity list = open(1);
		row(list, first);
		// Made after the list loaded, so only the refresh can bring it in.
		String later = paidDelivery("1号楼", "后来的");
		pullToRefresh(list.swipeRefresh);
		row(list, later);
		pullUp(list.swipeRefresh, (RecyclerView) list.findViewById(R.id.meal_delivery_rcv));
		waitForToast("没有更多数据了");

		setOnline(false);
		// Offline, load more must report the network, clear the loading flag and keep the rows
		// already shown.
		pullUp(list.swipeRefresh, (RecyclerView) list.findViewById(R.id.meal_delivery_rcv));
		waitForToast("木有网啊~~\n快检查您的网络连上没有先");
		assertFalse(list.swipeRefresh.loading);
		row(list, later);
	}

	@Test
	public void acceptingADeliveryRemovesItsRowAndTheOrderWaitsForPickup() throws Exception {
		// Logged in as someone other than user 1, who places the order, so the server lets the
		// acceptance through.
		logIn("13900139000", "654321");
		String id = paidDelivery("2号楼", "快点送");
		MealDeliveryActivity list = open(1);
		accept(row(list, id));
		waitForToast("接收订单成功");
		assertEquals(-1, position(list, id));
		// Acceptance moves the order's status from 2 to 3 on the server.
		assertEquals(3, OrderApi.getXiadanDetail(id).getStatus());
	}

	@Test
	public void theServerRefusesOnesOwnOrder() throws Exception {
		logIn("13800138000", "123456");
		String id = paidDelivery("1号楼", "自己的");
		MealDeliveryActivity list = open(1);
		accept(row(list, id));
		waitForToast("无法接收自己下的订单");
		assertTrue(position(list, id) >= 0);
		// A refused acceptance leaves the status at 2 and the row in the list.
		assertEquals(2, OrderApi.getXiadanDetail(id).getStatus());
	}

	@Test
	public void acceptingWithoutLoginGoesToLogin() throws Exception {
		String id = paidDelivery("1号楼", "未登录");
		MealDeliveryActivity list = open(1);
		accept(row(list, id));
		// Without a login, the confirmed accept starts the login screen; next fails if any other
		// activity opens.
		next(list, LoginActivity.class);
	}

	@Test
	public void schoolsAreSortedByDistanceFromTheLocatedPositionAndSearchable() throws Exception {
		// Set before the picker starts, so it locates here, close enough to one school to show
		// 0.0km.
		LocationClient.setPosition(31.3187, 121.393, "上海市", "上海市宝山区上大路99号");
		try {
			final SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
			PrefsHelper location = prefs(PrefsHelper.locationKey);
			assertEquals("上海市", location.getString("city"));
			final ListView lv = (ListView) schools.findViewById(R.id.school_list_lv);
			waitUntil(new Condition() {
				protected boolean holds() {
					return lv.getChildCount() == 2;
				}
			});
			assertEquals("没有选择学校", text(schools, R.id.school_list_tv_current_school));
			// Rows sort nearest first, with distances computed from the set position.
			assertEquals("上海大学 0.0km", text(lv.getChildAt(0), R.id.school_tv_name) + " "
					+ text(lv.getChildAt(0), R.id.school_tv_distance));
			assertEquals("东华大学 33.84km", text(lv.getChildAt(1), R.id.school_tv_name) + " "
					+ text(lv.getChildAt(1), R.id.school_tv_distance));
			((EditText) schools.findViewById(R.id.school_list_et)).setText("东华");
			waitUntil(new Condition() {
				protected boolean holds() {
					return lv.getChildCount() == 1;
				}
			});
			lv.performItemClick(lv.getChildAt(0), 0, 0);
			assertEquals(Activity.RESULT_OK, shadowOf(schools).getResultCode());
			assertTrue(schools.isFinishing());
			assertEquals(1, location.getInt("sch_id", 0));
			assertEquals("东华大学", location.getString("sch_name"));
		} finally {
			// Restored in finally, so a failed assertion does not leave this position for later
			// tests.
			LocationClient.setPosition(30.5130, 114.4130, "武汉市", "湖北省武汉市洪山区珞喻路");
		}
	}

	@Test
	public void dormListShowsEachDormsStatusAndReturnsThePickedOne() throws Exception {
		PrefsHelper location = prefs(PrefsHelper.locationKey);
		location.putInt("sch_id", 1);
		location.putString("sch_name", "东华大学");
		// The dorm list reads the school from the location preferences set just above.
		DormListActivity dorms = Robolectric.buildActivity(DormListActivity.class).setup().get();
		final ListView lv = (ListView) dorms.findViewById(R.id.dorm_list_lv);
		waitUntil(new Condition() {
			protected boolean holds() {
				return lv.getChildCount() == 4;
			}
		});
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			shown.append(text(lv.getChildAt(i), R.id.dorm_tv_name)).append(text(lv.getChildAt(i), R.id.dorm_tv_status)).append(";");
		}
		assertEquals("1号楼营业中;2号楼营业中;3号楼休息中;4号楼未开通;", shown.toString());
		// Picking row 1 returns the school and dorm names as the address and stores that dorm's
		// id.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(dorms).getResultCode());
		assertEquals("东华大学 2号楼", shadowOf(dorms).getResultIntent().getStringExtra("address"));
		assertEquals(12, location.getInt("dorm_id", 0));
	}
}

/*
 * Checks both pages of the order detail screen. The tracking page has a list that grows by one
 * entry per step and buttons to pay, cancel or confirm receipt. The detail page shows the address,
 * dishes, fees, reductions and pickup code. Orders are placed and paid directly through the
 * helpers of OrdersTest, and openNewestOrder then reaches the screen the way a user does, through
 * the order list. Later states are reached by setting the order status on the server, and every
 * check waits for the screen's requests to return before reading views.
 */
package com.fenridex.laiba.ui.order;

import static com.fenridex.laiba.ui.order.OrdersTest.confirm;
import static com.fenridex.laiba.ui.order.OrdersTest.pay;
import static com.fenridex.laiba.ui.order.OrdersTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.DiscountCoupon;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.OrderApi;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.core.PrefsHelper;

public class OrderDetailTest extends AppTestCase {

	@Test
	public void trackingTabListsOperationsAndPaysThenDetailTabReloads() throws Exception {
		logIn("13800138000", "123456");
		// Dish 11, 2 portions at 7.5: an unpaid pickup order of 15.0.
		String orderId = placeOrder(11, 2, 7.5);
		final XiadanDetailActivity detail = openNewestOrder();
		final ListView track = (ListView) detail.findViewById(R.id.xiadan_track_listview);
		// An unpaid order offers 付款 as the first button and 取消订单 as the second.
		waitForButton(detail, R.id.xiadan_track_btn_1, "付款");
		assertEquals(orderId, text(detail, R.id.xiadan_track_tv_order_id));
		View entry = track.getAdapter().getView(0, null, track);
		assertEquals("订单已提交", text(entry, R.id.track_tv_title));
		assertEquals("请在取餐时间前付款", text(entry, R.id.track_tv_remark));
		assertEquals("取消订单", text(detail, R.id.xiadan_track_btn_2));
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(detail, R.id.xiadan_detail_tv_status).equals("待付款");
			}
		});

		detail.findViewById(R.id.xiadan_track_btn_1).performClick();
		confirm("确认付款吗？");
		// Payment goes through the pay screen, whose result is handed back to this screen.
		OrdersTest.payOnScreen(detail);
		waitUntil(new Condition() {
			protected boolean holds() {
				// Payment adds a second entry at index 1.
				return track.getAdapter().getCount() == 2;
			}
		});
		assertEquals("支付成功", text(track.getAdapter().getView(1, null, track), R.id.track_tv_title));
		assertEquals(View.GONE, detail.findViewById(R.id.xiadan_track_btn_1).getVisibility());

		((ViewPager) detail.findViewById(R.id.xiadan_detail_vp)).setCurrentItem(1);
		// Page 1 is the detail page, which shows 待接单 once it has loaded again after payment.
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(detail, R.id.xiadan_detail_tv_status).equals("待接单");
			}
		});
	}

	@Test
	public void trackingTabCancelsUnpaidOrder() throws Exception {
		logIn("13800138000", "123456");
		// Dish 16, one portion at 1.0.
		placeOrder(16, 1, 1.0);
		XiadanDetailActivity detail = openNewestOrder();
		waitForButton(detail, R.id.xiadan_track_btn_2, "取消订单").performClick();
		confirm("确定取消订单吗？");
		waitForToast("取消订单成功");
		// Two entries: the submitted order, then the cancellation at index 1.
		waitForTrackEntry(detail, 1, "订单已取消");
		// A cancelled order has no cancel button.
		assertEquals(View.GONE, detail.findViewById(R.id.xiadan_track_btn_2).getVisibility());
	}

	@Test
	public void trackingTabCancelsPaidOrderAsRefundRequest() throws Exception {
		logIn("13800138000", "123456");
		pay(placeOrder(16, 1, 1.0), "1.0");
		XiadanDetailActivity detail = openNewestOrder();
		waitForButton(detail, R.id.xiadan_track_btn_2, "取消订单").performClick();
		// Once the order is paid the pay button is gone, leaving only cancel.
		assertEquals(View.GONE, detail.findViewById(R.id.xiadan_track_btn_1).getVisibility());
		confirm("确定取消订单并申请退款吗？");
		waitForToast("取消订单成功");
		// Three entries: submitted, paid, then the refund request at index 2.
		waitForTrackEntry(detail, 2, "申请退款");
	}

	@Test
	public void trackingTabConfirmsReceipt() throws Exception {
		logIn("13800138000", "123456");
		String orderId = placeOrder(16, 1, 1.0);
		pay(orderId, "1.0");
		// Status 4 is set directly on the server, and the test expects the detail to offer 确认收货
		// then.
		server.setOrderStatus(orderId, 4);
		XiadanDetailActivity detail = openNewestOrder();
		waitForButton(detail, R.id.xiadan_track_btn_1, "确认收货").performClick();
		confirm("确认收货吗？");
		// Four entries, the last one at index 3.
		waitForTrackEntry(detail, 3, "订单已完成");
		assertEquals(View.GONE, detail.findViewById(R.id.xiadan_track_btn_1).getVisibility());
	}

	@Test
	public void detailTabShowsAddressDishesFeesAndReductions() throws Exception {
		logInNewUser();
		int userId = userId();
		// The new user's only coupon, LAIBA5, read back as the first item of the coupon list.
		LaiBaApi.getCoupon(userId, "LAIBA5");
		DiscountCoupon coupon = LaiBaApi.getCoupons(userId, 0, 10, 1).get(0);
		// Dish 11 × 3 at 7.5 = 22.5, plus the 2.0 fee of delivery type 1, minus the 5.0 coupon and
		// 3.0 for discount 1, gives 16.5 to pay.
		String orderId = placeOrder(11, 3, 1, coupon.getId(), 1, 22.5 + 2 - 5 - 3);
		final XiadanDetailActivity detail = openNewestOrder();
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(detail, R.id.xiadan_detail_tv_status).equals("待付款");
			}
		});
		assertEquals(orderId, text(detail, R.id.xiadan_detail_tv_order_id));
		assertEquals("东华大学 1号楼", text(detail, R.id.xiadan_detail_tv_address));
		assertEquals("张三", text(detail, R.id.xiadan_detail_tv_name));
		assertEquals("外送费：    ", text(detail, R.id.xiadan_detail_tv_delivery_type));
		assertEquals("¥2.0", text(detail, R.id.xiadan_detail_tv_delivery_price));
		// The amount to pay, followed by both reductions.
		assertEquals("¥16.5   (红包优惠:¥5.0   其他优惠:¥3.0)", text(detail, R.id.xiadan_detail_tv_price));
		ListView dishes = (ListView) detail.findViewById(R.id.xiadan_detail_lv);
		View dish = dishes.getAdapter().getView(0, null, dishes);
		assertEquals("宫保鸡丁", text(dish, R.id.adapter_xiadan_detail_tv_name));
		assertEquals("3", text(dish, R.id.adapter_xiadan_detail_tv_count));
		assertEquals("￥22.5", text(dish, R.id.adapter_xiadan_detail_tv_price));
		// An unpaid order shows no pickup code.
		assertEquals(View.GONE, detail.findViewById(R.id.xiadan_detail_ll_code).getVisibility());
	}

	@Test
	public void breakfastDetailShowsDaysDishesAndDeliveryPrice() throws Exception {
		logIn("13800138000", "123456");
		// Tomorrow by the device clock, in the MM-dd form used for the breakfast day.
		String tomorrow = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		// The order JSON is written by hand, and its amount 5.0 and deliveryPrice 1.0 are the
		// figures the detail must show.
		String orderId = OrderApi.createBreakfastOrder("{\"userId\":1,\"schoolId\":1,\"breakfastList\":[{\"date\":\"" + tomorrow
				+ "\",\"takeTime\":\"07:30\",\"dishList\":[{\"dishId\":101,\"count\":2},{\"dishId\":102,\"count\":1}]}],"
				+ "\"amount\":5.0,\"deliveryType\":1,\"deliveryPrice\":1.0,\"couponId\":0,\"discountId\":0,"
				+ "\"tel\":\"13800138000\",\"name\":\"张三\",\"address\":\"东华大学 1号楼\"}",
				prefs(PrefsHelper.deviceKey).getString("token"))
				.getTradeNo().substring(2);
		final XiadanDetailActivity detail = openNewestOrder();
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(detail, R.id.breakfast_order_detail_tv_status).equals("待付款");
			}
		});
		assertEquals(orderId, text(detail, R.id.breakfast_order_detail_tv_order_id));
		assertEquals("¥1.0", text(detail, R.id.breakfast_order_detail_tv_delivery_price));
		// No coupon or discount, so nothing follows the amount.
		assertEquals("¥5.0   ", text(detail, R.id.breakfast_order_detail_tv_price));
		ListView times = (ListView) detail.findViewById(R.id.breakfast_order_detail_lv_dishes_time);
		View time = times.getAdapter().getView(0, null, times);
		assertEquals(tomorrow, text(time, R.id.adapter_order_time_tv_date));
		assertEquals("07:30", text(time, R.id.adapter_order_time_tv_time));
		ListView dishes = (ListView) detail.findViewById(R.id.breakfast_order_detail_lv_dishes);
		View day = dishes.getAdapter().getView(0, null, dishes);
		assertEquals("豆浆", text(day, R.id.include_breakfast_item_tv_name));
		// Dish 101 was ordered twice, so its row shows a count of 2.
		assertEquals("2", text(day, R.id.include_breakfast_item_tv_count));
	}

	@Test
	public void readyOrderShowsItsPickupCodeAsBarcode() throws Exception {
		logIn("13800138000", "123456");
		String orderId = placeOrder(16, 1, 1.0);
		pay(orderId, "1.0");
		// Status 3 is set directly, and the test expects the pickup code to show in that state.
		server.setOrderStatus(orderId, 3);
		final XiadanDetailActivity detail = openNewestOrder();
		waitUntil(new Condition() {
			protected boolean holds() {
				return detail.findViewById(R.id.xiadan_detail_ll_code).getVisibility() == View.VISIBLE;
			}
		});
		String code = text(detail, R.id.xiadan_detail_tv_code);
		// The code is exactly eight digits.
		assertTrue(code.matches("\\d{8}"));
		Bitmap barcode = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.xiadan_detail_iv_code)).getDrawable()).getBitmap();
		// The barcode is four fifths of the screen width; on a 1080-pixel-wide screen that is 1080
		// × 4 / 5 = 864.
		assertEquals(detail.getResources().getDisplayMetrics().widthPixels * 4 / 5, barcode.getWidth());
		int[] pixels = new int[barcode.getWidth() * barcode.getHeight()];
		barcode.getPixels(pixels, 0, barcode.getWidth(), 0, 0, barcode.getWidth(), barcode.getHeight());
		// The bitmap's pixels are decoded with ZXing, so the image must encode exactly the code
		// shown as text.
		assertEquals(code, new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels)))).getText());
	}

	@Test
	public void menuCallsTheShopOnceDetailHasLoaded() throws Exception {
		logIn("13800138000", "123456");
		placeOrder(16, 1, 1.0);
		final XiadanDetailActivity detail = openNewestOrder();
		waitUntil(new Condition() {
			protected boolean holds() {
				// phone is set once the detail has loaded, and the dialog below quotes the number.
				return detail.phone != null;
			}
		});
		shadowOf(detail).clickMenuItem(R.id.action_call_kefu);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定拨打021-67790001?", text(dialog.getWindow().getDecorView(), android.R.id.message));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work before looking for the started call.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:021-67790001", call.getDataString());
	}

	@Test
	public void redPacketOpensWechatPopupAndShowsShareError() throws Exception {
		logIn("13800138000", "123456");
		pay(placeOrder(16, 1, 1.0), "1.0");
		final XiadanDetailActivity detail = openNewestOrder();
		final View redPacket = detail.findViewById(R.id.xiadan_detail_iv_red_packet);
		waitUntil(new Condition() {
			protected boolean holds() {
				return redPacket.getVisibility() == View.VISIBLE;
			}
		});
		redPacket.performClick();
		// Opening the popup dims the screen to alpha 0.3.
		assertEquals(0.3f, detail.getWindow().getAttributes().alpha, 0.001f);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(detail.getWindowManager())).getViews();
		// The popup is the last view added to the window manager.
		View popup = windows.get(windows.size() - 1);
		popup.findViewById(R.id.weixin_pop_iv).performClick();
		// Tapping the WeChat icon here ends with the share error toast.
		waitForToast("微信分享错误");
		popup.findViewById(R.id.weixin_pop_tv_cancel).performClick();
		// Cancel closes the popup and restores full alpha.
		assertEquals(1f, detail.getWindow().getAttributes().alpha, 0.001f);
	}

	/** Opens the orders screen and taps its first (newest) row, as the user does. */
	private static XiadanDetailActivity openNewestOrder() throws Exception {
		final OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
		final ListView list = (ListView) orders.findViewById(R.id.xiadan_listview);
		waitUntil(new Condition() {
			protected boolean holds() {
				// Rows appear only after the list request returns; row 0 is the newest order.
				return list.getChildCount() > 0;
			}
		});
		list.performItemClick(list.getChildAt(0), 0, 0);
		return next(orders, XiadanDetailActivity.class);
	}

	private static View waitForButton(final Activity activity, final int id, final String label) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				View button = activity.findViewById(id);
				// Both visibility and label are checked because the same button shows different
				// actions in different states.
				return button.getVisibility() == View.VISIBLE && text(activity, id).equals(label);
			}
		});
		return activity.findViewById(id);
	}

	/** Waits until the tracking list shows that many entries, the last one with that title. */
	private static void waitForTrackEntry(Activity activity, final int index, final String title) throws Exception {
		final ListView track = (ListView) activity.findViewById(R.id.xiadan_track_listview);
		waitUntil(new Condition() {
			protected boolean holds() {
				// index + 1 entries in all, so the check fails if a later entry has also been
				// added.
				return track.getAdapter().getCount() == index + 1
						&& text(track.getAdapter().getView(index, null, track), R.id.track_tv_title).equals(title);
			}
		});
	}
}

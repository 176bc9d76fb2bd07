/*
 * Tests payment against the app's server APIs, with the server clock moved to morning so today's
 * lunch take times all lie ahead. `@After` moves the clock back and resets PayTask's paid flag.
 * `lunchOrder` creates a new user, an address and the stored location, then opens the confirm
 * screen with a fixed dish list, waits for a today slot and submits; `next` then picks up
 * PayActivity. The balance test creates orders through `OrderApi` and drives `PayDialog` with a
 * listener that calls `LoanApi.payBill`, recording each answer in order. Order status is read back
 * by order id: the trade number without its first two characters.
 */
package com.fenridex.laiba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.DishOrderInfo;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.bean.XiadanDetail;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.http.LoanApi;
import com.fenridex.laiba.http.OrderApi;
import com.fenridex.laiba.ui.order.ConfirmOrderActivity;
import com.fenridex.laiba.widget.PayDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.Md5Util;
import app.core.PrefsHelper;

public class PayTest extends AppTestCase {

	private long shift;

	/** The stand-in's clock at the next 08:00, so today's lunch times are all ahead. */
	@Before
	public void morning() {
		shift = shiftServerToMorning();
	}

	@After
	public void realTime() {
		server.shiftClock(-shift);
		// The paid flag is static, so resetting it stops a paid test from leaking into the next
		// one.
		PayTask.setPaid(false);
	}

	@Test
	public void unpaidAnswerIsToldAndThePayScreenStays() throws Exception {
		final PayActivity pay = next(lunchOrder(), PayActivity.class);
		// The asserted amount, 17.0, differs from the 15.0 `totalPrice` that `lunchOrder` passes
		// in.
		assertEquals("17.0元", text(pay, R.id.pay_tv_price));
		pay.findViewById(R.id.pay_btn_pay).performClick();
		// With the flag unpaid, the failure toast shows, the pay screen stays open and the order
		// status remains 1.
		waitForToast("支付失败");
		assertFalse(pay.isFinishing());
		assertEquals(1, order(pay).getStatus());
	}

	@Test
	public void paidAnswerReturnsToHomeAndTheOrderIsPaid() throws Exception {
		ConfirmOrderActivity confirm = lunchOrder();
		final PayActivity pay = next(confirm, PayActivity.class);
		assertFalse(confirm.isFinishing());
		// Set before the click, since the payment answer is produced when pay is clicked.
		PayTask.setPaid(true);
		pay.findViewById(R.id.pay_btn_pay).performClick();
		waitForToast("支付成功");
		assertTrue(pay.isFinishing());
		assertEquals(PayActivity.PAY_RESULT_OK, shadowOf(pay).getResultCode());
		// The result is handed over by hand. Confirm must then finish with 90, and the order
		// status becomes 2.
		shadowOf(confirm).receiveResult(new Intent(confirm, PayActivity.class), shadowOf(pay).getResultCode(), null);
		assertTrue(confirm.isFinishing());
		assertEquals(90, shadowOf(confirm).getResultCode());
		assertEquals(2, order(pay).getStatus());
	}

	@Test
	public void billIsPaidFromTheBalanceWithThePayPassword() throws Exception {
		logIn("13800138000", "123456");
		double balance = Double.parseDouble(LaiBaApi.getMyAccount(1).get("balance"));
		final PayInfo rice = pickupOrder(1), tooDear = pickupOrder(101); // 米饭 1.0 each; the balance is at most 100
		final List<String> answers = new ArrayList<String>();
		Activity host = Robolectric.buildActivity(PayActivity.class, payIntent(rice)).setup().get();
		// Every `billDialog` call builds a new dialog, while `answers` collects results in order
		// across both dialogs.
		billDialog(host, tooDear, answers);
		Dialog shown = ShadowDialog.getLatestDialog();
		((EditText) shown.findViewById(R.id.dialog_pay_et_password)).setText("888888");
		// Confirming the over-balance order yields `no_money`, the first answer. Cancel then
		// closes the dialog without adding an answer.
		shown.findViewById(R.id.dialog_pay_btn_confirm).performClick();
		shown.findViewById(R.id.dialog_pay_btn_cancel).performClick();
		assertFalse(shown.isShowing());

		billDialog(host, rice, answers);
		shown = ShadowDialog.getLatestDialog();
		assertEquals("一食堂 1.0元", text(shown, R.id.dialog_pay_tv_title) + " " + text(shown, R.id.dialog_pay_tv_price));
		((EditText) shown.findViewById(R.id.dialog_pay_et_password)).setText("123456");
		// The login password is rejected here as `pwd_error`. 888888 then succeeds, so the pay
		// password is separate from the login password.
		shown.findViewById(R.id.dialog_pay_btn_confirm).performClick();
		((EditText) shown.findViewById(R.id.dialog_pay_et_password)).setText("888888");
		shown.findViewById(R.id.dialog_pay_btn_confirm).performClick();
		assertEquals(Arrays.asList("no_money", "pwd_error", "success"), answers);
		// Only the `rice` order is paid, and the balance falls by exactly its 1.0.
		assertEquals(2, OrderApi.getXiadanDetail(rice.getTradeNo().substring(2)).getStatus());
		assertEquals(balance - 1, Double.parseDouble(LaiBaApi.getMyAccount(1).get("balance")), 0.001);
	}

	// ---------------------------------------------------------------- helpers

	/** The caller's side of PayDialog: confirm pays the bill from seed user 1's balance with the typed password. */
	private static void billDialog(Activity host, final PayInfo bill, final List<String> answers) {
		// The amount is concatenated as a double, so 1 shows as "1.0元".
		final PayDialog dialog = new PayDialog(host, bill.getAmount() + "元", bill.getTitle());
		dialog.setConfirmListener(new PayDialog.PayConfirmListener() {
			public void onConfirm() {
				try {
					// The typed password is sent as an upper-case MD5 hex string. An exception's
					// message is recorded as the answer, so a failure shows up in the list
					// compared above.
					answers.add(LoanApi.payBill(1, bill.getTradeNo(), bill.getAmount(), 1,
							Md5Util.md5(dialog.getPassword()).toUpperCase()));
				} catch (Exception e) {
					answers.add(e.getMessage());
				}
			}
		});
	}

	/**
	 * A new user (a fresh phone, an address in 东华大学 1号楼), logged in, with the choice the home screen stores,
	 * on the confirm screen CartView opens for 2 宫保鸡丁 (7.5) at lunch, which has submitted the order.
	 */
	private static ConfirmOrderActivity lunchOrder() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String tel = logInNewUser();
		LaiBaApi.addReceive(userId(), "李四", "2", tel, "东华大学", "1号楼 101", 11, 1,
				prefs(PrefsHelper.deviceKey).getString("token"));
		// Writes the same location keys the home screen stores after a choice, so the confirm
		// screen finds school, dorm and canteen.
		PrefsHelper location = prefs(PrefsHelper.locationKey);
		location.putInt("sch_id", 1);
		location.putInt("dorm_id", 11);
		location.putInt("canteen_id", 3);
		location.putString("canteen_name", "一食堂");

		List<Map<String, String>> dishes = new ArrayList<Map<String, String>>();
		Map<String, String> dish = new HashMap<String, String>();
		dish.put("dishId", "11");
		dish.put("unitPrice", "7.5");
		dish.put("count", "2");
		dish.put("name", "宫保鸡丁");
		dishes.add(dish);
		Intent intent = new Intent(app, ConfirmOrderActivity.class);
		intent.putExtra("totalPrice", 15.0);
		intent.putExtra("totalCount", 2);
		intent.putExtra("shopId", 3);
		intent.putExtra("shopName", "一食堂");
		intent.putExtra("mealType", "2");
		intent.putExtra("orderedDishes", (Serializable) dishes);
		final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup()
				.get();
		// Waits until the take-time field shows a slot for today, which depends on the morning
		// clock shift.
		waitUntil(new Condition() {
			protected boolean holds() {
				return text(confirm, R.id.confirm_order_tv_time_get).startsWith("今天");
			}
		});
		confirm.findViewById(R.id.confirm_order_btn_commit_order).performClick();
		return confirm;
	}

	/** An unpaid pick-up order of seed user 1 (logged in) for this many 米饭 (1.0) at today's first lunch time. */
	private static PayInfo pickupOrder(int count) throws Exception {
		DishOrderInfo order = new DishOrderInfo();
		order.setUserId(1);
		order.setShopId(3);
		order.setOrderType("3");
		Map<String, String> dish = new HashMap<String, String>();
		dish.put("dishId", "16");
		dish.put("count", "" + count);
		order.setDishList(Arrays.asList(dish));
		order.setAmount(count);
		order.setDeliveryType(2);
		// Takes the first lunch ("2") take time offered for shop 3.
		order.setTakeTime(OrderApi.takeTime(3, "2").get(0).get("value"));
		order.setName("小明");
		order.setTel("13800138000");
		order.setAddress("");
		order.setRemark("");
		return OrderApi.createOrder(new Gson().toJson(order), prefs(PrefsHelper.deviceKey).getString("token"));
	}

	private static Intent payIntent(PayInfo payInfo) {
		return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("payinfo", payInfo);
	}

	private static XiadanDetail order(PayActivity pay) throws Exception {
		PayInfo payInfo = pay.getIntent().getParcelableExtra("payinfo");
		// Drops the first two characters of the trade number to get the id `getXiadanDetail`
		// expects.
		return OrderApi.getXiadanDetail(payInfo.getTradeNo().substring(2));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}

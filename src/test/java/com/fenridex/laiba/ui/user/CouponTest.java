/*
 * Tests the discount coupon screen: switching between usable and expired coupons, pull-to-refresh
 * and load-more, redeeming a code, and the login the screen asks for first. Loads are
 * asynchronous, so loaded waits until the adapter's coupons list is a different object from the
 * one captured before the action, with the spinner and the load-more flag both off. firstLoaded
 * instead waits for rows or the empty view, because the first load may finish during setup. rows
 * leaves header and footer views out of its count, and redeem drives the add dialog through its
 * view tree.
 */
package com.fenridex.laiba.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.order.CouponInstructionsActivity;
import com.fenridex.laiba.widget.MySwipeRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CouponTest extends AppTestCase {

	/** Waits until a load has replaced the list `before` and the spinner and the load-more footer are gone. */
	private static ListView loaded(final DiscountCouponActivity screen, final Object before) throws Exception {
		final MySwipeRefreshLayout srl = (MySwipeRefreshLayout) screen.findViewById(R.id.discount_coupon_srl);
		waitUntil(new Condition() {
			protected boolean holds() {
				// The comparison is by reference, so a load that returns equal contents still ends
				// the wait, as long as the adapter received a new list.
				return screen.adapter.coupons != before && !srl.isRefreshing() && !srl.loading;
			}
		});
		return (ListView) screen.findViewById(R.id.discount_coupon_listview);
	}

	/** Waits for the first load, which may have been answered while the screen started. */
	private static ListView firstLoaded(DiscountCouponActivity screen) throws Exception {
		final MySwipeRefreshLayout srl = (MySwipeRefreshLayout) screen.findViewById(R.id.discount_coupon_srl);
		final ListView lv = (ListView) screen.findViewById(R.id.discount_coupon_listview);
		final View empty = screen.findViewById(R.id.discount_coupon_rl_error);
		waitUntil(new Condition() {
			protected boolean holds() {
				// Either rows or the visible error view ends the wait, so an account with no
				// coupons does not hang it.
				return !srl.isRefreshing() && (rows(lv) > 0 || empty.getVisibility() == View.VISIBLE);
			}
		});
		return lv;
	}

	/** The coupon rows shown (the list's header not counted). */
	private static int rows(ListView lv) {
		// The adapter's count includes headers and footers: with one header and three coupons
		// getCount is 4, and this returns 3.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static EditText editText(View v) {
		// A depth-first search for the first EditText under v, returning null when there is none.
		if (v instanceof EditText) {
			return (EditText) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText found = editText(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Types a code into the add dialog and confirms it. */
	private static void redeem(DiscountCouponActivity screen, String code) {
		screen.findViewById(R.id.discount_coupon_tv_add).performClick();
		// The add click shows the AlertDialog synchronously, so it is the latest dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		editText(dialog.getWindow().getDecorView()).setText(code);
		// The positive button sends the code; the outcome arrives later as a toast.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void expiredListByTheToggleThenPullToRefreshAndLoadMore() throws Exception {
		// An existing account that has expired coupons to list.
		logIn("13800138000", "123456");
		DiscountCouponActivity screen = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
		final MySwipeRefreshLayout srl = (MySwipeRefreshLayout) screen.findViewById(R.id.discount_coupon_srl);
		View toggle = screen.findViewById(R.id.discount_coupon_ll_uncoupon_instruction);
		firstLoaded(screen);
		// The toggle switches to the expired list, and its label then offers the way back.
		toggle.performClick();
		assertEquals("查看已有券>>", text(toggle, R.id.discount_coupon_ll_used_coupon2));
		ListView lv = loaded(screen, screen.adapter.coupons);
		// Child 0 is the list header, so the first coupon row is child 1.
		View row = lv.getChildAt(1);
		assertEquals("4.0", text(row, R.id.discount_coupon_tv_coupon_value));
		assertEquals("已过期", text(row, R.id.discount_coupon_tv_status));
		assertEquals("过期红包", text(row, R.id.discount_coupon_tv_detail));
		int shown = rows(lv);

		// A refresh of the expired list must still show expired coupons.
		dragToRefresh(srl);
		assertEquals("已过期", text(loaded(screen, screen.adapter.coupons).getChildAt(1), R.id.discount_coupon_tv_status));
		// This drag starts load-more, which sets the loading flag at once.
		drag(srl, 800, 100);
		assertTrue(srl.loading);
		waitUntil(new Condition() {
			protected boolean holds() {
				return !srl.loading;
			}
		});
		// Load-more adds no rows here; the count matches the one taken before the refresh.
		assertEquals(shown, rows(lv));
	}

	@Test
	public void redeemACodeOnceFromTheEmptyLists() throws Exception {
		logInNewUser();
		DiscountCouponActivity screen = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
		View empty = screen.findViewById(R.id.discount_coupon_rl_error);
		View toggle = screen.findViewById(R.id.discount_coupon_ll_uncoupon_instruction);
		firstLoaded(screen);
		// A new user has no usable coupons, so the error view is shown.
		assertEquals(View.VISIBLE, empty.getVisibility());
		// redeemed from the (empty) expired list, the new coupon shows in the usable one
		toggle.performClick();
		loaded(screen, screen.adapter.coupons);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// Captured so that the wait below ends only on the load that follows redeeming.
		Object expired = screen.adapter.coupons;
		redeem(screen, "LAIBA5");
		waitForToast("添加优惠券成功");
		// After redeeming, the screen is back on the usable list, as the toggle label shows.
		assertEquals("查看过期券>>", text(toggle, R.id.discount_coupon_ll_used_coupon2));
		ListView lv = loaded(screen, expired);
		// When rows exist the screen hides the error view as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, empty.getVisibility());
		assertEquals(1, rows(lv));
		assertEquals("5.0", text(lv.getChildAt(1), R.id.discount_coupon_tv_coupon_value));

		// Redeeming the same code again is refused.
		redeem(screen, "LAIBA5");
		waitForToast("优惠码错误或者优惠码已失效");
	}

	@Test
	public void loginFirstThenTheHeaderOpensTheInstructions() throws Exception {
		DiscountCouponActivity screen = Robolectric.buildActivity(DiscountCouponActivity.class).setup().get();
		// Without a logged-in user, the screen starts LoginActivity at once.
		final LoginActivity login = next(screen, LoginActivity.class);
		logIn(login, "13800138000", "123456");
		// Feeding the login result back lets the screen load its coupons while staying open.
		shadowOf(screen).receiveResult(new Intent(screen, LoginActivity.class), shadowOf(login).getResultCode(), null);
		ListView lv = firstLoaded(screen);
		assertFalse(screen.isFinishing());
		// Position 0 is the header, and clicking it opens the instructions page.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		CouponInstructionsActivity page = next(screen, CouponInstructionsActivity.class);
		assertEquals("优惠券使用说明", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
		// The page is a static HTML file loaded from the server's base URL.
		assertEquals(server.baseUrl() + "html/coupon_instruction.html",
				shadowOf((WebView) page.findViewById(R.id.couopn_instructions_webView)).getLastLoadedUrl());
	}
}

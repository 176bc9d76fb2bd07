/*
 * Tests the delivery address screens: the list opened from settings, swipe-to-delete rows, picking
 * an address, adding one with the dorm picker, form validation, editing, deleting and the token
 * retry. Most tests first log in a new user and add addresses through LaiBaApi directly, so the
 * list starts with known content. openList then walks from SettingActivity to ReceiveInfoActivity.
 * The list loads asynchronously, so row waits until a given position shows a given name before
 * returning that child view. Adding and editing return through returnOk, which feeds RESULT_OK
 * back to the list; after that the tests expect the list to show the change.
 */
package com.fenridex.laiba.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.bean.ReceiveInfo;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.widget.wheelview.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsHelper;

public class AddressTest extends AppTestCase {

	/** A new user with the addresses 王五 (default, dorm 11) and 赵六 (dorm 12), added by the app's HTTP call. */
	private static void logInNewUserWithTwoAddresses() throws Exception {
		// The calls below need the user id and the device token that logging in has stored.
		logInNewUser();
		int userId = userId();
		String token = prefs(PrefsHelper.deviceKey).getString("token");
		// The last argument, 1 here and 0 below, decides which address is the default; the list
		// highlights the default one.
		LaiBaApi.addReceive(userId, "王五", "1", "13511112222", "东华大学 1号楼", "101", 11, 1, token);
		LaiBaApi.addReceive(userId, "赵六", "2", "13533334444", "东华大学 2号楼", "202", 12, 0, token);
	}

	private static ReceiveInfoActivity openList() throws Exception {
		// The list is opened by a click in settings, so next can return it as a child started by
		// that screen.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.setting_rl_address).performClick();
		return next(setting, ReceiveInfoActivity.class);
	}

	private static View row(final ListView lv, final int position, final String name) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				// The wait checks both the child count and the name, so it does not end on a
				// binding made before a change, such as the rows shown before
				// notifyDataSetChanged.
				return lv.getChildCount() > position
						&& text(lv.getChildAt(position), R.id.adapter_receive_info_tv_name).equals(name);
			}
		});
		// The returned view is a live list child and may be rebound later; callers that keep it
		// see its new contents.
		return lv.getChildAt(position);
	}

	@Test
	public void anAddressWithoutFlagOrSexIsBoundIntoAReusedRow() throws Exception {
		logInNewUserWithTwoAddresses();
		ReceiveInfoActivity list = openList();
		ListView lv = (ListView) list.findViewById(R.id.receive_info_lv);
		row(lv, 0, "王五 先生");
		// Replaces the first item with one parsed from JSON that has no default flag and no sex
		// field, then rebinds; the reused row must drop the old highlight, and the expected title
		// shows the suffix an absent sex field gets.
		list.addressAdapter.receiveInfos.set(0, new Gson().fromJson(
				"{\"name\":\"孙七\",\"tel\":\"13555556666\",\"school\":\"东华大学 3号楼\",\"dormNo\":\"303\"}", ReceiveInfo.class));
		list.addressAdapter.notifyDataSetChanged();
		View row = row(lv, 0, "孙七 先生");
		assertEquals("13555556666", text(row, R.id.adapter_receive_info_tv_tel));
		assertFalse(highlighted(row));
	}

	/** The default address has white text on the accent colour, the others black text. */
	private static boolean highlighted(View row) {
		// The test compares only the name's text colour against the white resource.
		return ((TextView) row.findViewById(R.id.adapter_receive_info_tv_name)).getCurrentTextColor()
				== row.getResources().getColor(R.color.white);
	}

	/** Waits until a toast with that text has been shown, the latest or an earlier one. */
	private static void waitForShownToast(final String toast) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				// showedToast searches every toast shown so far, so a toast that was replaced by a
				// later one still counts.
				return ShadowToast.showedToast(toast);
			}
		});
	}

	/** Waits until the screen finishes with RESULT_OK and hands the result to the screen that started it. */
	private static void returnOk(final Activity child, Activity parent) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				return child.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
		// Unlike AccountTest's back, this uses a new request intent naming the child class and
		// passes no result data.
		shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), Activity.RESULT_OK, null);
	}

	private static void swipeLeft(ListView lv, View row) {
		long t = SystemClock.uptimeMillis();
		// The vertical centre of the row in list coordinates; every event uses the same y, so the
		// gesture is purely horizontal.
		float y = row.getTop() + row.getHeight() / 2f;
		// The drag starts at x 300 and moves 20 px left every 10 ms for ten steps, reaching x 100
		// at 100 ms; the up event at 120 ms ends it there, a 200 px left drag.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int i = 1; i <= 10; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 - i * 20, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y, 0));
	}

	@Test
	public void listShowsAddressesSwipeRevealsDeleteAndTapPicksOne() throws Exception {
		logInNewUserWithTwoAddresses();
		final ReceiveInfoActivity list = openList();
		ListView lv = (ListView) list.findViewById(R.id.receive_info_lv);
		final View first = row(lv, 0, "王五 先生");
		View second = row(lv, 1, "赵六 女士");
		assertEquals("13533334444", text(second, R.id.adapter_receive_info_tv_tel));
		assertEquals("东华大学 2号楼 202", text(second, R.id.adapter_receive_info_tv_address));
		// the default address is highlighted
		assertTrue(highlighted(first));
		assertFalse(highlighted(second));

		swipeLeft(lv, first);
		final View front = first.findViewById(R.id.adapter_receive_info_front);
		waitUntil(new Condition() {
			protected boolean holds() {
				// Fully open means the front layer has been shifted left by exactly the width of
				// the delete button.
				return front.getTranslationX() == -first.findViewById(R.id.adapter_receive_info_btn_delete).getWidth();
			}
		});
		// the first tap on another row closes the open one, the next picks that row
		second.findViewById(R.id.adapter_receive_info_front).performClick();
		waitUntil(new Condition() {
			protected boolean holds() {
				return front.getTranslationX() == 0;
			}
		});
		assertFalse(list.isFinishing());
		second.findViewById(R.id.adapter_receive_info_front).performClick();
		// The second tap finishes the list synchronously and returns the tapped address in the
		// receiveInfo extra.
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("赵六", ((ReceiveInfo) shadowOf(list).getResultIntent().getParcelableExtra("receiveInfo")).getName());
	}

	@Test
	public void addAnAddressWithTheDormPicker() throws Exception {
		logInNewUser();
		ReceiveInfoActivity list = openList();
		// A new user has no addresses, so the list first reports its empty state.
		waitForShownToast("暂无地址信息");
		list.findViewById(R.id.receive_info_rl_add).performClick();
		ModifyReceiveInfoActivity add = next(list, ModifyReceiveInfoActivity.class);
		((EditText) add.findViewById(R.id.modify_receive_info_et_name)).setText("李四");
		add.findViewById(R.id.modify_receive_info_rb_female).performClick();
		((EditText) add.findViewById(R.id.modify_receive_info_et_tel)).setText("13912345678");
		add.findViewById(R.id.modify_receive_info_rl_address).performClick();
		// The wait matches the dialog by its confirm button, so another dialog shown meanwhile is
		// not taken for the picker.
		waitUntil(new Condition() {
			protected boolean holds() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(R.id.dialog_address_btn_confirm) != null;
			}
		});
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.dialog_address_dorm)).setCurrentItem(1);
		picker.findViewById(R.id.dialog_address_btn_confirm).performClick();
		// Confirming closes the picker synchronously.
		assertFalse(picker.isShowing());
		((EditText) add.findViewById(R.id.modify_receive_info_et_detailed_address)).setText("508");
		add.findViewById(R.id.modify_receive_info_tv_save).performClick();
		returnOk(add, list);
		assertEquals("新增地址成功", ShadowToast.getTextOfLatestToast());
		// The new address is the only one, so it sits at position 0.
		View row = row((ListView) list.findViewById(R.id.receive_info_lv), 0, "李四 女士");
		assertEquals("东华大学 2号楼 508", text(row, R.id.adapter_receive_info_tv_address));
		assertEquals("13912345678", text(row, R.id.adapter_receive_info_tv_tel));
	}

	@Test
	public void formRefusesEmptyAndMalformedFields() throws Exception {
		// The form is started directly in add mode with a number that is too short. One save click
		// reports every problem, each in its own toast, so the test uses showedToast rather than
		// the latest toast.
		ModifyReceiveInfoActivity add = Robolectric.buildActivity(ModifyReceiveInfoActivity.class,
				new Intent().putExtra("addOrEdit", "add")).setup().get();
		((EditText) add.findViewById(R.id.modify_receive_info_et_tel)).setText("12345");
		add.findViewById(R.id.modify_receive_info_tv_save).performClick();
		assertTrue(ShadowToast.showedToast("请填写收货人姓名"));
		assertTrue(ShadowToast.showedToast("手机格式不正确"));
		assertTrue(ShadowToast.showedToast("请填写宿舍号"));
		assertFalse(add.isFinishing());
	}

	@Test
	public void editAnAddressMakesItTheDefault() throws Exception {
		logInNewUserWithTwoAddresses();
		ReceiveInfoActivity list = openList();
		ListView lv = (ListView) list.findViewById(R.id.receive_info_lv);
		// The edit icon on the second row opens the form already filled with that address.
		row(lv, 1, "赵六 女士").findViewById(R.id.adapter_receive_info_iv_modify).performClick();
		ModifyReceiveInfoActivity edit = next(list, ModifyReceiveInfoActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.modify_receive_info_et_name);
		assertEquals("赵六", name.getText().toString());
		name.setText("赵七");
		// Ticking the default box makes the saved address the default; the list then highlights it
		// and no longer highlights the first row.
		edit.findViewById(R.id.modify_receive_info_cb_is_default).performClick();
		edit.findViewById(R.id.modify_receive_info_tv_save).performClick();
		returnOk(edit, list);
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
		View edited = row(lv, 1, "赵七 女士");
		assertEquals("东华大学 2号楼 202", text(edited, R.id.adapter_receive_info_tv_address));
		assertTrue(highlighted(edited));
		assertFalse(highlighted(row(lv, 0, "王五 先生")));
	}

	@Test
	public void deleteTheDefaultAddressMovesTheDefault() throws Exception {
		logInNewUserWithTwoAddresses();
		ReceiveInfoActivity list = openList();
		final ListView lv = (ListView) list.findViewById(R.id.receive_info_lv);
		// The delete button is clicked without swiping first; performClick calls its listener even
		// while the button is covered by the front layer.
		row(lv, 0, "王五 先生").findViewById(R.id.adapter_receive_info_btn_delete).performClick();
		waitForShownToast("删除成功");
		waitUntil(new Condition() {
			protected boolean holds() {
				// Counts the items in the adapter rather than the child views of the list.
				return lv.getAdapter().getCount() == 1;
			}
		});
		// The remaining address, which was not the default when it was added, is now highlighted.
		assertTrue(highlighted(row(lv, 0, "赵六 女士")));
	}

	@Test
	public void staleDeviceTokenIsFetchedAgainAndTheDeleteRetried() throws Exception {
		logInNewUser();
		LaiBaApi.addReceive(userId(), "王五", "1", "13511112222", "东华大学 1号楼",
				"101", 11, 1, prefs(PrefsHelper.deviceKey).getString("token"));
		// The stored token is overwritten after the address is added, so only the delete request
		// goes out with the stale value.
		prefs(PrefsHelper.deviceKey).putString("token", "stale");
		ReceiveInfoActivity list = openList();
		final ListView lv = (ListView) list.findViewById(R.id.receive_info_lv);
		row(lv, 0, "王五 先生").findViewById(R.id.adapter_receive_info_btn_delete).performClick();
		waitForShownToast("删除成功");
		// A changed token shows that the app fetched a new one, and the delete succeeded on the
		// retry.
		assertFalse(prefs(PrefsHelper.deviceKey).getString("token").equals("stale"));
		waitForShownToast("暂无地址信息");
		waitUntil(new Condition() {
			protected boolean holds() {
				// The list then reloads empty and has no child rows left.
				return lv.getChildCount() == 0;
			}
		});
	}
}

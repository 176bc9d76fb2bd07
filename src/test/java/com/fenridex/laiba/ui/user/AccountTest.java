/*
 * Drives the account screens end to end under Robolectric: password login, the empty-field check,
 * code login, two-step registration and password reset. Each test builds a screen, fills fields
 * with type, clicks buttons, and then blocks in waitUntil or waitForToast until the asynchronous
 * reply has been handled. It then checks toasts, result codes and the user values kept in prefs.
 * Screens reached by a click are fetched with next. back hands a finished child's result to its
 * parent, and that is what makes the parent act. Tests that need a fresh account take a number
 * from newTel so their registrations do not collide.
 */
package com.fenridex.laiba.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsHelper;

public class AccountTest extends AppTestCase {

	@Test
	public void passwordLoginShowsRefusalThenStoresUserAndReturnsOkAfterTokenRetry() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist before
		// anything is typed.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// This number with password 123456 is an account the server already knows, and the
		// assertions below expect it to be userId 1.
		type(login, R.id.login_et_tel, "13800138000");
		type(login, R.id.login_et_password, "wrong1");
		login.findViewById(R.id.login_btn_login).performClick();
		// Blocking until the refusal toast appears means the token assertion below sees the state
		// after the whole first exchange, including the retry.
		waitForToast("用户名或密码错误");
		// the first attempt had no device token: the app fetched one (token_error) and retried with it
		assertFalse(prefs(login, PrefsHelper.deviceKey).getString("token").equals(""));

		type(login, R.id.login_et_password, "123456");
		login.findViewById(R.id.login_btn_login).performClick();
		// The login screen finishes itself on success, so isFinishing is the signal that the reply
		// was handled and prefs were written.
		waitUntil(new Condition() {
			protected boolean holds() {
				return login.isFinishing();
			}
		});
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// RESULT_OK is what lets the screen that started login carry on; CouponTest relies on this
		// result code.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(1, prefs(login, PrefsHelper.userKey).getInt("userId", 0));
		assertEquals("13800138000", prefs(login, PrefsHelper.userKey).getString("tel"));
	}

	@Test
	public void emptyPhoneIsMarkedOnTheFieldAndNothingIsSent() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_password, "123456");
		login.findViewById(R.id.login_btn_login).performClick();
		// Validation runs synchronously on the click, so no wait is needed: the error sits on the
		// phone field and a general toast is shown as well.
		assertEquals("手机号不能为空", ((EditText) login.findViewById(R.id.login_et_tel)).getError().toString());
		assertEquals("请填写完整内容", ShadowToast.getTextOfLatestToast());
		// The screen stays open, as it would not after a successful login.
		assertFalse(login.isFinishing());
	}

	@Test
	public void codeLoginCountsDownRefusesWrongAndUsedCodesAndLogsIn() throws Exception {
		String tel = newTel();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tv_code_login).performClick();
		// next returns the activity that the click started; login later receives this screen's
		// result through back.
		final CodeLoginActivity codeLogin = next(login, CodeLoginActivity.class);
		type(codeLogin, R.id.code_login_et_tel, tel);
		final Button send = (Button) codeLogin.findViewById(R.id.code_login_btn_verification_code);
		// Sending the code starts a countdown: while it runs, the button text ends with the
		// seconds suffix and the button cannot be clicked.
		send.performClick();
		waitUntil(new Condition() {
			protected boolean holds() {
				return send.getText().toString().endsWith("秒");
			}
		});
		assertFalse(send.isClickable());
		// The code is read only after the countdown has started, so the send request has already
		// been answered.
		String code = server.lastCode(tel);

		// Picks a six-digit code that is sure to differ from the real one: 000000, or 111111 when
		// 000000 happens to be the real code.
		type(codeLogin, R.id.code_login_et_verification_code, "000000".equals(code) ? "111111" : "000000");
		codeLogin.findViewById(R.id.code_login_btn_login).performClick();
		waitForToast("验证码错误");

		type(codeLogin, R.id.code_login_et_verification_code, code);
		codeLogin.findViewById(R.id.code_login_btn_login).performClick();
		waitUntil(new Condition() {
			protected boolean holds() {
				return codeLogin.isFinishing();
			}
		});
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(tel, prefs(codeLogin, PrefsHelper.userKey).getString("tel"));
		// Handing the code screen's result back makes the login screen finish too, so both screens
		// close.
		back(codeLogin, login);
		assertTrue(login.isFinishing());

		// A new code screen given the code that was already used must be refused, which shows that
		// a code logs in once.
		CodeLoginActivity again = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
		type(again, R.id.code_login_et_tel, tel);
		type(again, R.id.code_login_et_verification_code, code);
		again.findViewById(R.id.code_login_btn_login).performClick();
		waitForToast("验证码失效 10分钟内有效");
	}

	@Test
	public void registerRefusesUsedPhoneThenRegistersInTwoStepsAndLogsIn() throws Exception {
		String tel = newTel();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tv_register).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		// The number of the existing account is refused at the send-code step.
		type(register, R.id.register_et_tel, "13800138000");
		register.findViewById(R.id.register_btn_verification_code).performClick();
		waitForToast("该手机号已经被注册");

		// The same register screen is reused with a fresh number, and register() takes it through
		// the code step and the password step.
		Register2Activity register2 = register(register, tel, "secret1");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Results travel back one level at a time: the second step to the first, which then
		// finishes, and the first to login, which then logs in with the new account without
		// further input.
		back(register2, register);
		assertTrue(register.isFinishing());
		back(register, login);
		waitUntil(new Condition() {
			protected boolean holds() {
				return login.isFinishing();
			}
		});
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(tel, prefs(login, PrefsHelper.userKey).getString("tel"));
	}

	@Test
	public void forgotPasswordSetsNewPasswordThatLogsInWhileOldOneIsRefused() throws Exception {
		String tel = newTel();
		// Started directly with the register tag rather than from login, so the account exists
		// before the reset flow begins.
		register(Robolectric.buildActivity(RegisterActivity.class,
				new Intent().putExtra("tag", "register")).setup().get(), tel, "old111");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tv_forget_password).performClick();
		final ModifyPasswordActivity modify = next(login, ModifyPasswordActivity.class);
		type(modify, R.id.modify_password_et_tel, tel);
		modify.findViewById(R.id.modify_password_btn_verification_code).performClick();
		waitForToast("验证码已发送");
		type(modify, R.id.modify_password_et_verification_code, server.lastCode(tel));
		type(modify, R.id.modify_password_et_password, "new222");
		type(modify, R.id.modify_password_et_confirm_password, "new222");
		modify.findViewById(R.id.modify_password_btn_modify_password).performClick();
		waitUntil(new Condition() {
			protected boolean holds() {
				return modify.isFinishing();
			}
		});
		assertEquals("密码更改成功", ShadowToast.getTextOfLatestToast());
		back(modify, login); // the login screen logs in with the new password by itself
		waitUntil(new Condition() {
			protected boolean holds() {
				return login.isFinishing();
			}
		});
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		// A fresh login screen given the old password proves that the reset replaced that
		// password.
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(old, R.id.login_et_tel, tel);
		type(old, R.id.login_et_password, "old111");
		old.findViewById(R.id.login_btn_login).performClick();
		waitForToast("用户名或密码错误");
	}

	/** Registers through the register screens: code, then password; returns the finished second step. */
	private static Register2Activity register(RegisterActivity register, String tel, String password) throws Exception {
		type(register, R.id.register_et_tel, tel);
		register.findViewById(R.id.register_btn_verification_code).performClick();
		// Waiting for the sent toast before reading the code makes server.lastCode reflect this
		// request and not an earlier one.
		waitForToast("验证码已发送");
		type(register, R.id.register_et_verification_code, server.lastCode(tel));
		register.findViewById(R.id.register_btn_next).performClick();
		final Register2Activity register2 = next(register, Register2Activity.class);
		type(register2, R.id.register_et_password, password);
		type(register2, R.id.register_et_confirm_password, password);
		register2.findViewById(R.id.register_btn_register).performClick();
		// The second step finishes on success, so callers can read its result code and toast as
		// soon as this returns.
		waitUntil(new Condition() {
			protected boolean holds() {
				return register2.isFinishing();
			}
		});
		return register2;
	}

	/** Gives the child's result to the screen that started it, as the host would. */
	private static void back(Activity child, Activity parent) {
		// The child's own intent is passed as the request intent, together with the result code
		// and data the child set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/**
	 * Static, so every newTel call in this class draws from one counter.
	 */
	private static int telCount;

	/** A phone number no other test uses. */
	private static String newTel() {
		// Four zero-padded digits follow the prefix: the first call gives 13600080001 and the
		// second 13600080002; past 9999 the number grows longer.
		return "1360008" + String.format("%04d", ++telCount);
	}

	/**
	 * The id must name an EditText, because the cast fails otherwise; the text is set directly
	 * rather than by key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static PrefsHelper prefs(Activity activity, String file) {
		// The file key chooses the store: userKey holds the logged-in user's values and deviceKey
		// the device token.
		return PrefsHelper.getInstance(activity, file);
	}
}

/*
 * Gives the app's Robolectric tests a shared backend and the moves a user or the host would make.
 * The server starts once per JVM, and its URL goes where the app reads it; the helpers then drive
 * real screens and HTTP calls against it. The app answers on worker threads, so waitUntil
 * alternates running the main looper with real sleeps, and the login, toast, screen-change and
 * new-user helpers all wait through it. Touch helpers build MotionEvent sequences, and the
 * preference and text helpers read what the app stored or shows.
 */
package com.fenridex.laiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.user.LoginActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import app.core.Md5Util;
import app.core.PrefsHelper;
import wufansrv.WuFanServer;

/**
 * Base of the app's tests: the backend stand-in runs on a free port of 127.0.0.1 (one per JVM) and the app's
 * address setting points at it; helpers let the main looper run while the app's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * Static and started only when null, so every test class in the same JVM talks to one server
	 * and sees the data earlier tests left.
	 */
	protected static WuFanServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			// With port 0 the server picks the port, and the base URL it reports carries the real
			// one.
			server = WuFanServer.start(0);
			System.setProperty("laiba.server", server.baseUrl());
		}
	}

	/** A condition the looper runs until. */
	protected abstract static class Condition {
		protected abstract boolean holds() throws Exception;
	}

	/** Lets time pass on the main looper (50 ms a step, at most 10 s of real time) until the condition holds. */
	protected static void waitUntil(Condition condition) throws Exception {
		// The deadline is wall-clock time, while each step moves the looper's clock 50 ms and then
		// sleeps 10 ms so the app's worker threads get real time to answer.
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked first, so one that already holds returns without running the
		// looper.
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Moves the stand-in's clock to the next 08:00, so the day's take times are all ahead; gives the shift to undo. */
	protected static long shiftServerToMorning() {
		Calendar at = Calendar.getInstance();
		long now = at.getTimeInMillis();
		at.set(Calendar.HOUR_OF_DAY, 8);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// If now is 14:30, today's 08:00 has passed, so the shift is that 08:00 plus a day minus
		// now, 17.5 h; at 06:00 it is 2 h.
		long shift = at.getTimeInMillis() > now ? at.getTimeInMillis() - now : at.getTimeInMillis() + 86400000L - now;
		server.shiftClock(shift);
		return shift;
	}

	/** Logs in through the login screen, as a user would, and waits until it closes. */
	protected static void logIn(String tel, String password) throws Exception {
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), tel, password);
	}

	/** Logs in on a login screen that the app opened, and waits until it closes. */
	protected static void logIn(final LoginActivity login, String tel, String password) throws Exception {
		((EditText) login.findViewById(R.id.login_et_tel)).setText(tel);
		((EditText) login.findViewById(R.id.login_et_password)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
		// The wait ends only when the login screen finishes, so a refused login fails with the 10
		// s timeout.
		waitUntil(new Condition() {
			protected boolean holds() {
				return login.isFinishing();
			}
		});
	}

	/** Waits until the activity starts another one, and starts that one as the host would. */
	protected static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				// Peeking leaves the intent queued, so the get below takes exactly the intent that
				// ended the wait.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building with that intent hands its extras to the new activity.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The first digits of the phones logInNewUser registers: unique to this run, no seed user's nor another test's. */
	private static final String NEW_TELS = "188" + String.format("%04d", System.currentTimeMillis() / 1000 % 10000);
	/**
	 * Counts phones handed out in this JVM; it is never reset, so no two calls give the same
	 * phone.
	 */
	private static int newUsers;

	/**
	 * Registers a fresh phone through the app's own HTTP calls (the device token for the push ids the device stored,
	 * none on a fresh install; a verification code; register with the password as the register screen sends it) and
	 * logs it in with password 123456; answers the phone. The new user has no address, coupon or order yet.
	 */
	protected static String logInNewUser() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final PrefsHelper device = prefs(PrefsHelper.deviceKey);
		LaiBaApi.getPushToken(app, device.getString("pid"), device.getString("cid"), null);
		// The verification code request below sends this token, so the push-token call must have
		// stored it first.
		waitUntil(new Condition() {
			protected boolean holds() {
				return device.getString("token").length() > 0;
			}
		});
		String tel = NEW_TELS + String.format("%04d", ++newUsers);
		LaiBaApi.requestVerificationCode(tel, 1, device.getString("token"));
		// The code the server last issued for this phone is read back from the server instead of
		// arriving by text message.
		LaiBaApi.register(tel, Md5Util.md5("123456").toUpperCase(), server.lastCode(tel), "");
		logIn(tel, "123456");
		return tel;
	}

	private static NetworkInfo network;

	/** Takes the device off the network, or puts it back on. */
	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!online) {
			// Only going offline saves the current network, and going online restores it, so
			// setOnline(true) must follow a setOnline(false) or the device stays without a
			// network.
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	/** The app's preferences of that name (PrefsHelper.deviceKey, userKey, locationKey...). */
	protected static PrefsHelper prefs(String key) {
		return PrefsHelper.getInstance(RuntimeEnvironment.getApplication(), key);
	}

	/** The id of the logged-in user, 0 when nobody is. */
	protected static int userId() {
		return prefs(PrefsHelper.userKey).getInt("userId", 0);
	}

	/** The text of a TextView under that view. */
	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of a TextView of the activity. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the latest toast shows that text. */
	protected static void waitForToast(final String text) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** A finger drag from one height to another (10 moves), as the swipe layouts and lists see it. */
	protected static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Each move covers a tenth of the distance, 10 ms apart: from 100 to 600 the finger
			// passes 150, 200, up to 600, with x fixed at 100.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/**
	 * The end of a pull down: the layout shows its spinner and, once the spinner's animation has run (which
	 * Robolectric does not draw), calls the listener the screen gave it: that call is made here.
	 */
	protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
		layout.setRefreshing(true);
		// The field is read by name, so this works only while SwipeRefreshLayout keeps its
		// listener in mListener.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
	}

	/** The whole pull down by a finger: a drag far enough that the layout starts refreshing, then its end as above. */
	protected static void dragToRefresh(SwipeRefreshLayout layout) throws Exception {
		drag(layout, 100, 600);
		// The 500 px drag must pass the layout's trigger distance; this fails if it did not start
		// refreshing.
		assertTrue(layout.isRefreshing());
		pullToRefresh(layout);
	}
}

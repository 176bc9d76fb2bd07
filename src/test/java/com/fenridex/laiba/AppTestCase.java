package com.fenridex.laiba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenridex.laiba.ui.user.LoginActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import wufansrv.WuFanServer;

/**
 * Base of the app's tests: the backend stand-in runs on a free port of 127.0.0.1 (one per JVM) and the app's
 * address setting points at it; helpers let the main looper run while the app's threads work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static WuFanServer server;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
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
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Logs in through the login screen, as a user would, and waits until it closes. */
	protected static void logIn(String tel, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_et_tel)).setText(tel);
		((EditText) login.findViewById(R.id.login_et_password)).setText(password);
		login.findViewById(R.id.login_btn_login).performClick();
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
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}

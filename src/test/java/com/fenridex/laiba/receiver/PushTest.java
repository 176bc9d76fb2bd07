/*
 * Checks the push link between the device and the logged-in user, as the test server records it.
 * Tests log in, start push through the home screen or PushManager, and wait until the server's
 * device map shows the user. They then send push broadcasts to the app's receiver or rerun the
 * application's onCreate. Assertions cover the stored push ids and token, the logout an exit
 * message causes, and what survives a restart.
 */
package com.fenridex.laiba.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.ServerUrls;
import com.fenridex.laiba.ui.Home2Activity;
import com.fenridex.laiba.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import app.core.PrefsHelper;

public class PushTest extends AppTestCase {

	/**
	 * The key of the server's device map: the push user id and channel id joined by "|".
	 */
	private static final String DEVICE = PushManager.USER_ID + "|" + PushManager.CHANNEL_ID;

	/** The user the server links to a push device (its push_saveId data); it has no test call for that. */
	@SuppressWarnings("unchecked")
	private static Integer linkedUser(String device) throws Exception {
		// Reads the private map by name while holding the server's monitor; null means no user is
		// linked to that device.
		Field f = server.getClass().getDeclaredField("devices");
		f.setAccessible(true);
		synchronized (server) {
			return ((Map<String, Integer>) f.get(server)).get(device);
		}
	}

	private static void waitForLink(final Integer userId) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() throws Exception {
				// With null the wait is for the link to be removed, otherwise for that exact user
				// id.
				return userId == null ? linkedUser(DEVICE) == null : userId.equals(linkedUser(DEVICE));
			}
		});
	}

	private static void push(String action, String extra, String value) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(extra, value)
				.putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, "{\"mykey\":\"v\"}"));
		// Idling runs the receiver now, so the assertions after push() see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeStartsPushAndTheBoundIdsAreLinkedToTheUser() throws Exception {
		logInNewUser();
		// Only setup is needed: creating the home screen starts push, and its bind sends the ids
		// to the server.
		Robolectric.buildActivity(Home2Activity.class).setup();
		waitForLink(userId());
		assertEquals(PushManager.USER_ID, prefs(PrefsHelper.deviceKey).getString("pid"));
		assertEquals(PushManager.CHANNEL_ID, prefs(PrefsHelper.deviceKey).getString("cid"));
		assertEquals(PushManager.CHANNEL_ID, BaseApplication.cid);
	}

	@Test
	public void exitMessageLogsOutAndOpensLoginOtherMessagesDoNothing() throws Exception {
		logInNewUser();
		Application app = RuntimeEnvironment.getApplication();
		PushManager.startWork(app, 0, "YOUR_BAIDU_PUSH_API_KEY");
		waitForLink(userId());
		// A plain message and a notification click come first, to show that neither logs out nor
		// opens a screen.
		push(PushMessageReceiver.ACTION_MESSAGE, PushMessageReceiver.EXTRA_MESSAGE_STRING, "hello");
		push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, PushMessageReceiver.EXTRA_NOTIFICATION_TITLE, "饭来了");
		assertTrue(BaseApplication.isLogin);
		assertNull(shadowOf(app).getNextStartedActivity());

		push(PushMessageReceiver.ACTION_MESSAGE, PushMessageReceiver.EXTRA_MESSAGE_STRING, "exit");
		assertEquals("该账号在别处您已经被踢下线", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(BaseApplication.isLogin);
		assertEquals(0, userId());
		// Logging out also drops the server's link for this device.
		waitForLink(null);
	}

	@Test
	public void nextStartKeepsLoginAndPushIdsAndFetchesTheDeviceToken() throws Exception {
		logIn("13800138000", "123456");
		// The token logIn left behind; the wait below ends once the bind has replaced it.
		final String loginToken = prefs(PrefsHelper.deviceKey).getString("token");
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		PushManager.startWork(app, 0, "YOUR_BAIDU_PUSH_API_KEY");
		// the bind fetches the token of the bound device
		waitUntil(new Condition() {
			protected boolean holds() {
				return !prefs(PrefsHelper.deviceKey).getString("token").equals(loginToken);
			}
		});
		final String deviceToken = prefs(PrefsHelper.deviceKey).getString("token");
		// Clearing it lets the later wait prove that the restart fetched the token again.
		prefs(PrefsHelper.deviceKey).putString("token", "");
		// a new process: the statics start empty and the application starts again
		BaseApplication.isLogin = false;
		BaseApplication.pid = "";
		BaseApplication.cid = "";
		// With storage mounted, onCreate can create the camera folder checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.onCreate();
		assertTrue(new File(ServerUrls.CAMERA_DIR).isDirectory());
		assertTrue(BaseApplication.isLogin);
		assertEquals(PushManager.USER_ID, BaseApplication.pid);
		waitUntil(new Condition() {
			protected boolean holds() {
				return prefs(PrefsHelper.deviceKey).getString("token").equals(deviceToken);
			}
		});
	}
}

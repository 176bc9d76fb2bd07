/*
 * Drives the user settings screens in Robolectric: each test logs in when it needs a user, builds
 * an activity, clicks real views and checks toasts, dialogs, started intents and the stored user
 * prefs. Steps that finish after the click are awaited with waitUntil, waitForToast or
 * waitForDialog rather than asserted at once. Tests that raise the server's version code put it
 * back in a finally block, because later tests expect to be told the app is current. The helpers
 * at the end mount an SD card, wait for a titled dialog and read a URL's bytes.
 */
package com.fenridex.laiba.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.StringSignature;
import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.ServerUrls;
import com.fenridex.laiba.ui.Home2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

public class SettingsTest extends AppTestCase {

	@Test
	public void logoutFromSettingsClearsUserAndDrawerShowsLoginButton() throws Exception {
		logIn("13800138000", "123456");
		ActivityController<Home2Activity> controller = Robolectric.buildActivity(Home2Activity.class).setup();
		Home2Activity home = controller.get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.nav_header_layout_logined).getVisibility());
		home.findViewById(R.id.nav_header_layout_logined).performClick();
		SettingActivity settings = next(home, SettingActivity.class);
		settings.findViewById(R.id.setting_btn_exit).performClick();
		// With the defaults passed here, userId reading 0 and isLogin reading false hold whether
		// exit removed the keys or wrote those values.
		assertTrue(settings.isFinishing());
		assertEquals(0, PrefsHelper.getInstance(settings, PrefsHelper.userKey).getInt("userId", 0));
		assertFalse(PrefsHelper.getInstance(settings, PrefsHelper.userKey).getBoolean("isLogin", false));

		// The drawer is checked only after home goes through pause and resume, so the header has
		// to be refreshed on coming back, not at the moment of exit.
		controller.pause().resume();
		assertEquals(View.VISIBLE, home.findViewById(R.id.nav_header_layout_not_logined).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.nav_header_layout_logined).getVisibility());
		home.findViewById(R.id.nav_view_btn_login).performClick();
		next(home, LoginActivity.class);
	}

	@Test
	public void settingsAskForLoginFirstAndCloseWhenLoginIsLeft() throws Exception {
		// There is no logIn call here, so settings opens with no stored user and must send the
		// user to LoginActivity.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// A cancelled result with null data is what leaving the login screen returns; settings
		// must then finish instead of staying open without a user.
		shadowOf(settings).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void feedbackRefusesEmptyTextAndSubmitsText() throws Exception {
		logIn("13800138000", "123456");
		Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
		((NavigationView) home.findViewById(R.id.home_navigation)).getMenu().performIdentifierAction(R.id.nav_feed_back, 0);
		FeedBackActivity feedback = next(home, FeedBackActivity.class);
		// The first submit is made with the field still empty and must be refused with a toast.
		feedback.findViewById(R.id.feedback_btn_submit).performClick();
		assertEquals("请写下对我们的意见", ShadowToast.getTextOfLatestToast());
		final EditText text = (EditText) feedback.findViewById(R.id.feedback_et);
		text.setText("米饭再多一点");
		feedback.findViewById(R.id.feedback_btn_submit).performClick();
		// The success toast is awaited rather than read at once, since it is expected later than
		// the click.
		waitForToast("提交成功，感谢您的反馈");
		assertEquals("", text.getText().toString());
	}

	@Test
	public void nicknameRulesAreCheckedAndNewNameIsSavedOnServerAndShownInDrawer() throws Exception {
		logIn("13900139000", "654321");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_rl_name).performClick();
		final ModifyNameActivity modify = next(settings, ModifyNameActivity.class);
		EditText name = (EditText) modify.findViewById(R.id.modify_name_et_name);
		// One character breaks the length rule; the error is set on the EditText, not shown as a
		// toast.
		name.setText("王");
		modify.findViewById(R.id.modify_name_tv_confirm).performClick();
		assertEquals("昵称长度不符合要求", name.getError().toString());
		// A name that starts with a digit must get the leading-character error.
		name.setText("9号楼小王");
		modify.findViewById(R.id.modify_name_tv_confirm).performClick();
		assertEquals("请以英文字母或汉字开头", name.getError().toString());
		name.setText("跑腿小王2号");
		modify.findViewById(R.id.modify_name_tv_confirm).performClick();
		// Success is expected to close ModifyNameActivity, so the toast is read only once that
		// screen is finishing.
		waitUntil(new Condition() {
			protected boolean holds() {
				return modify.isFinishing();
			}
		});
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Clearing the stored user first means the drawer name can only come from the fresh login,
		// which shows the change reached the server and not just local prefs.
		PrefsHelper.getInstance(modify, PrefsHelper.userKey).clear();
		logIn("13900139000", "654321"); // the login answer carries the server's nickname
		Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();
		assertEquals("跑腿小王2号", text(home, R.id.nav_view_tv_name));
	}

	@Test
	public void avatarFromGalleryIsCroppedUploadedAndStored() throws Exception {
		// The saved crop is looked for in ServerUrls.CAMERA_DIR at the end, so the card must be
		// mounted and that folder made before the flow starts.
		sdCard();
		logIn("13900139000", "654321");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_iv_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 选择本地图片
		Intent pick = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(settings.getCacheDir(), "picture.jpg");
		// The picked file is left empty; only its Uri matters, as the data the crop request must
		// carry.
		new FileOutputStream(picture).close();
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(settings).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picture), crop.getData());
		// The crop answers with its bitmap in the data extra; at ARGB_8888, 320 x 320 pixels take
		// 320 * 320 * 4 = 409,600 bytes in memory.
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		waitForToast("修改头像成功");
		String url = PrefsHelper.getInstance(settings, PrefsHelper.userKey).getString("avatar");
		assertTrue(url.startsWith(server.baseUrl() + "images/avatar_2_"));
		byte[] served = read(url); // the server holds the cropped picture the app saved
		boolean held = false;
		// held turns true if any file in the folder has exactly the served bytes, and |= keeps it
		// true for the rest of the loop.
		for (File file : new File(ServerUrls.CAMERA_DIR).listFiles()) {
			held |= Arrays.equals(Files.readAllBytes(file.toPath()), served);
		}
		// served.length > 0 rules out a match between an empty download and an empty file.
		assertTrue(served.length > 0 && held);
	}

	@Test
	public void versionRowOffersNewerVersionAndDownloadGoesToInstaller() throws Exception {
		sdCard();
		logIn("13800138000", "123456");
		final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A higher version code makes the version row find a newer package; the finally block puts
		// it back so later tests, such as the about check, still hear they are current.
		server.setVersionCode(17);
		try {
			settings.findViewById(R.id.setting_rl_version).performClick();
			AlertDialog offer = waitForDialog("软件版本更新");
			assertEquals("有最新的软件包，请下载!", shadowOf(offer).getMessage().toString());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 下载
			// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
			// still returns it.
			waitUntil(new Condition() {
				protected boolean holds() {
					return shadowOf(settings).peekNextStartedActivity() != null;
				}
			});
		} finally {
			server.setVersionCode(16);
		}
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer must be pointed at a file holding the same bytes the server serves for
		// apk/laiba.apk.
		assertArrayEquals(read(server.baseUrl() + "apk/laiba.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void aboutChecksForUpdateAndSaysUpToDate() throws Exception {
		logIn("13800138000", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_rl_about).performClick();
		AboutLaibaActivity about = next(settings, AboutLaibaActivity.class);
		assertEquals("关于我们", about.getSupportActionBar().getTitle().toString());
		about.findViewById(R.id.about_laiba_rl_check_update).performClick();
		waitForToast("已经是最新版本");
	}

	@Test
	public void homeChecksOnceADayAndOffersNewerVersion() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// No logIn here: only the location prefs are stored before home is built.
		PrefsHelper place = PrefsHelper.getInstance(app, PrefsHelper.locationKey); // dorm and canteen chosen before
		place.putInt("sch_id", 1);
		place.putInt("dorm_id", 11);
		place.putInt("canteen_id", 3);
		place.putString("canteen_name", "一食堂");
		server.setVersionCode(17);
		try {
			Robolectric.buildActivity(Home2Activity.class).setup();
			waitForDialog("软件版本更新");
		} finally {
			server.setVersionCode(16);
		}
		// A non-empty date under timeKey after the check is what the test takes as the mark that
		// today's check has run.
		assertFalse(PrefsHelper.getInstance(app, PrefsHelper.timeKey).getString("date").equals(""));
	}

	@Test
	public void clearCacheAsksThenEmptiesImageCache() throws Exception {
		logIn("13800138000", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Opens a disk cache on the folder Glide uses for photos, with a limit of 250 * 1024 *
		// 1024 = 262,144,000 bytes, so the entry put here is one the clear-cache action has to
		// remove.
		final DiskCache cache = DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(settings), 250 * 1024 * 1024);
		final Key key = new StringSignature("a cached picture");
		// The writer only creates an empty file; returning true tells the cache to keep it under
		// key.
		cache.put(key, new DiskCache.Writer() {
			public boolean write(File file) {
				try {
					new FileOutputStream(file).close();
					return true;
				} catch (IOException e) {
					return false;
				}
			}
		});
		// The entry is confirmed present first, so the later null from get can only come from the
		// clearing.
		assertNotNull(cache.get(key));
		settings.findViewById(R.id.setting_rl_clear_cache).performClick();
		// This confirm dialog is the support-library AlertDialog, not android.app.AlertDialog, so
		// it is fetched as the latest plain Dialog and cast instead of through ShadowAlertDialog.
		android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
		// The entry is awaited rather than checked at once, because the clearing may finish later
		// than the click.
		waitUntil(new Condition() {
			protected boolean holds() {
				return cache.get(key) == null;
			}
		});
	}

	/** A device with an SD card, on which the app made its folders at start. */
	private static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// mkdirs also makes missing parents; without this folder, listFiles in the avatar test
		// would give null and its loop would throw.
		new File(ServerUrls.CAMERA_DIR).mkdirs();
	}

	/**
	 * Waits until the newest AlertDialog is showing with exactly this title, then returns the
	 * newest one; String.valueOf turns a null title into "null", which no title passed here
	 * equals.
	 */
	private static AlertDialog waitForDialog(final String title) throws Exception {
		waitUntil(new Condition() {
			protected boolean holds() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Reads the whole body of url into memory in 4096-byte chunks; read gives -1 at the end of the
	 * stream, which stops the loop.
	 */
	private static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}

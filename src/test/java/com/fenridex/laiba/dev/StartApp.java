/*
 * Runs the launch as a JUnit test from a plain main, so the app starts on Robolectric without a
 * test runner. The test follows the launcher intent through splash and guide to home with the
 * shared next helper and waits. It then prints the visible texts of the screen and of any open
 * dialog and renders the decor view to a PNG. The exit code tells whether the test passed.
 */
package com.fenridex.laiba.dev;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.GuideActivity;
import com.fenridex.laiba.ui.Home2Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: does the host's part and no more. Starts the backend stand-in, launches the manifest's launcher
 * activity under Robolectric, lets it run through splash and guide to the home screen, prints the texts on the
 * screen and writes target/start-screen.png.
 */
public class StartApp {

	public static void main(String[] args) {
		// Set before the run so Robolectric uses the plain Android jars rather than its
		// preinstrumented ones.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Native graphics mode makes draw() fill the bitmap with real pixels.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch extends AppTestCase {

		@Test
		public void launch() throws Exception {
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			@SuppressWarnings("unchecked")
			Class<Activity> first = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
			Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
			GuideActivity guide = next(splash, GuideActivity.class);
			// The guide may finish and start home by itself; the button is pressed only while it
			// is still open, and either way the next call expects home.
			if (!guide.isFinishing()) {
				guide.findViewById(R.id.guide_btn_enter).performClick();
			}
			Home2Activity home = next(guide, Home2Activity.class);
			// the home screen loads its data from the backend: let it run for two seconds
			waitUntil(new Condition() {
				// Each check advances the looper 50 ms, so the app's timers and callbacks run
				// while the two seconds of wall time pass.
				final long end = System.currentTimeMillis() + 2000;
				protected boolean holds() {
					return System.currentTimeMillis() > end;
				}
			});
			View screen = home.getWindow().getDecorView();
			System.out.println("== " + home.getClass().getSimpleName());
			printTexts(screen);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog");
				printTexts(dialog.getWindow().getDecorView());
			}
			// The bitmap takes the decor view's laid-out size, which setup() gave it.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The path is relative to the working directory, so a target folder must already exist
			// there.
			FileOutputStream out = new FileOutputStream("target/start-screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen written to target/start-screen.png");
		}

		private static void printTexts(View view) {
			// An invisible or gone view hides its whole subtree, so none of its texts print.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// Buttons and edit texts are TextViews too, so their labels and contents print as
			// well.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printTexts(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}

/*
 * Checks the first-run path: the splash opens a three-page guide whose enter button only appears
 * on the last page and leads home. A second splash, with the version now stored, still starts the
 * guide, but the guide finishes at once and forwards to home.
 */
package com.fenridex.laiba.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.fenridex.laiba.AppTestCase;
import com.fenridex.laiba.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	@Test
	public void freshInstallShowsGuideThenHomeAndSkipsGuideOnceVersionIsStored() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GuideActivity guide = next(splash, GuideActivity.class);
		assertEquals(3, ((LinearLayout) guide.findViewById(R.id.guide_ll_dots)).getChildCount());
		final View enter = guide.findViewById(R.id.guide_btn_enter);
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
		waitUntil(new Condition() {
			protected boolean holds() {
				return enter.getVisibility() == View.VISIBLE;
			}
		});
		enter.performClick();
		next(guide, Home2Activity.class);

		GuideActivity again = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), GuideActivity.class);
		assertTrue(again.isFinishing());
		next(again, Home2Activity.class);
	}
}

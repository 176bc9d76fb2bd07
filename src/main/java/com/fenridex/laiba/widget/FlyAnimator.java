/*
 * Animates a view from one on-screen location toward another, on a transparent overlay added to
 * the window's root view. Both entry points read the window coordinates of the start and end views
 * and place the moving view at the start through layout margins. Each then runs a 500 ms set of
 * separate horizontal and vertical translations, so different interpolators can bend the path. The
 * end listeners hide the moving view and clear the overlay's children once the animation finishes.
 */
package com.fenridex.laiba.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import app.core.ScreenUtils;

/**
 * 把视图从一个位置移动到另一个位置的动画
 */
public class FlyAnimator {

	/** 创建透明背景图层 */
	private static ViewGroup createOverlay(Activity activity, View view) {
		// Each call adds a new full-size overlay as the last child of the root, so it draws above
		// the existing content.
		ViewGroup rootView = (ViewGroup) view.getRootView();
		LinearLayout overlayLayout = new LinearLayout(activity);
		overlayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		overlayLayout.setId(Integer.MAX_VALUE - 1);
		overlayLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(overlayLayout);
		return overlayLayout;
	}

	/**
	 * Positions the view by using its window coordinates as left and top margins, which matches
	 * the screen position only while the overlay starts at the window origin.
	 */
	private static View placeView(ViewGroup viewgroup, View view, int[] xy) {
		int x = xy[0];
		int y = xy[1];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		view.setLayoutParams(layoutParams);
		return view;
	}

	/**
	 * 创建位移动画
	 * 
	 */
	public static void flyIn(Activity activity, View rootView, final View in_view, View fromView, View toView) {

		int[] start_location = new int[2];
		fromView.getLocationInWindow(start_location);
		ViewGroup parentView = createOverlay(activity, rootView);
		parentView.addView(in_view);
		final View view = placeView(parentView, in_view, start_location);
		int[] end_location = new int[2];
		toView.getLocationInWindow(end_location);
		int halfSize = ScreenUtils.dpToPx(activity, 24f);
		// The end point is shifted by 24dp on each axis; e.g. with a start of (100, 800), an end
		// of (900, 1500) and 72 px for 24dp, the offsets are 872 and 772.
		int offset_x = end_location[0] - start_location[0] + halfSize;
		int offset_y;
		int heightPx;
		// A target whose y is at most 100 px is treated as out of reach, so the view falls toward
		// the screen bottom instead: on a 1920 px screen with a start y of 800 it moves 1920 - 800
		// - 72 = 1048.
		if (end_location[1] > 100) {
			offset_y = end_location[1] - start_location[1] + halfSize;
		} else {
			heightPx = ScreenUtils.getScreenSize(activity)[1];
			offset_y = heightPx - start_location[1] - halfSize;
		}
		// 横向位移
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, offset_x, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// 纵向位移
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, offset_y);
		// Accelerating vertical motion against linear horizontal motion makes the path curve like
		// a throw.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		// The set's duration applies to both translations, so they start and finish together.
		set.setDuration(500);
		view.startAnimation(set);
		set.setAnimationListener(new FlyEndListener(in_view, parentView));

	}

	public static void dropIn(Activity activity, View rootView, final View in_view, View fromView, View toView) {
		int[] start_location = new int[2];
		fromView.getLocationInWindow(start_location);
		ViewGroup parentView = createOverlay(activity, rootView);
		parentView.addView(in_view);
		final View view = placeView(parentView, in_view, start_location);
		int[] end_location = new int[2];
		toView.getLocationInWindow(end_location);
		// The horizontal target is fixed at x 50 in the window, whatever toView is; e.g. a start x
		// of 600 gives an offset of -550.
		int offset_x = 0 - start_location[0] + 50;
		int offset_y;
		offset_y = end_location[1] - start_location[1];
		// 横向位移
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, offset_x, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		// 纵向位移
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, offset_y);
		// The anticipate interpolator first pulls the view slightly backward before the main
		// vertical move to toView's y.
		translateAnimationY.setInterpolator(new AnticipateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(500);
		view.startAnimation(set);
		set.setAnimationListener(new DropEndListener(in_view, parentView));

	}

}

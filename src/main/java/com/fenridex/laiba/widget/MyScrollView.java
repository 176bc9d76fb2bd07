/*
 * Stops the scroll view from taking over gestures that run mostly sideways, so horizontal swipes
 * reach its children; every other gesture keeps the normal interception.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private float verticalMove, horizontalMove, downX, downY;// 垂直和水平滑動的距離
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			verticalMove = 0.0f;
			horizontalMove = 0.0f;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = event.getX();
			float curY = event.getY();
			// Each MOVE adds the whole distance from the down point, not the step since the last
			// event; moves at dx 10 and then dx 20 leave horizontalMove at 30.
			horizontalMove += Math.abs(curX - downX);
			verticalMove += Math.abs(curY - downY);
			if (horizontalMove > verticalMove) {// 當水平滑動大於垂直滑動，則不攔截事件
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}

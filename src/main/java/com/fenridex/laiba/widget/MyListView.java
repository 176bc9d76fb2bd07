/*
 * Replaces the height constraint passed down by the parent, so that the list's height follows its
 * content.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that does not scroll by itself: it measures all its rows, for use inside a ScrollView.
 */
public class MyListView extends ListView {
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large size makes ListView measure every row and report their total
		// height; the shift by two keeps the size clear of the two top bits that MeasureSpec uses
		// for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

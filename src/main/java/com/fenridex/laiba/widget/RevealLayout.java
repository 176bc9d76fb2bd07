/*
 * Plain FrameLayout with one added flag; revealed is package-private so that other classes in this
 * package can set and read it, and nothing here changes layout or drawing.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout whose content is shown or hidden by a reveal animation; the Reveal*Listener classes
 * record here whether it is currently revealed.
 */
public class RevealLayout extends FrameLayout {

	boolean revealed;

	public RevealLayout(Context context) {
		super(context);
	}

	public RevealLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

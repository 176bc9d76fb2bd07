/*
 * Draws its text turned 45 degrees counterclockwise about the view's center, and otherwise behaves
 * as a plain TextView.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class Rotate45TextView extends TextView {
    public Rotate45TextView(Context context) {
        super(context);
    }

    public Rotate45TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The canvas is rotated before super draws, so the text lands rotated while the measured
        // size stays unrotated.
        canvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
    }
}

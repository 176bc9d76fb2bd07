/*
 * Passes GestureDetector results to WheelView. A touch down halts any fling, drags move the items,
 * and a fling starts the wheel's scroller.
 */
package com.fenridex.laiba.widget.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheel;

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        wheel.stopScrolling();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the old position minus the new one, so it is negated to move the items with
        // the finger.
        wheel.scrollItems(-distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheel.fling(velocityY);
        return true;
    }
}

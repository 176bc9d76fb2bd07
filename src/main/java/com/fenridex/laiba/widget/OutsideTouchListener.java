/*
 * Dismisses a FoodPopup when a touch is released outside the bounds of its rootLayout, and first
 * sets its window alpha back to 1.
 */
package com.fenridex.laiba.widget;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final FoodPopup popup;

    OutsideTouchListener(FoodPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rootTop = popup.rootLayout.getTop();
        int rootBottom = popup.rootLayout.getBottom();
        int rootLeft = popup.rootLayout.getLeft();
        int rootRight = popup.rootLayout.getRight();
        int y = (int) event.getY();
        int x = (int) event.getX();
        int action = event.getAction();
        // Only ACTION_UP outside the bounds counts, and edge values count as inside. For example,
        // with rootTop 600 a release at y 300 closes the popup, while one at y 600 does not.
        if (action == MotionEvent.ACTION_UP
                && (y < rootTop || y > rootBottom || x < rootLeft
                || x > rootRight)) {// 判断是否符合点击范围的条件
            popup.setWindowAlpha(1);
            popup.dismiss();
        }
        // Returns true for every event, so this listener consumes all touches on v.
        return true;
    }
}

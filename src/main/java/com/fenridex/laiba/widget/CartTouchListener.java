/*
 * Dismisses the cart popup when a touch is released above its list, and consumes every touch on
 * the content view.
 */
package com.fenridex.laiba.widget;

import android.view.MotionEvent;
import android.view.View;

class CartTouchListener implements View.OnTouchListener {
    final CartPopup popup;

    CartTouchListener(CartPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int top = popup.listView.getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the vertical position decides whether the popup closes.
            if (y < top) {
                popup.dismiss();
            }
        }
        return true;
    }
}

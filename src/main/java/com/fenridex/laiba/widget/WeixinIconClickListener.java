package com.fenridex.laiba.widget;

import android.view.View;

class WeixinIconClickListener implements View.OnClickListener {
    final WeixinPopupWindow popup;

    WeixinIconClickListener(WeixinPopupWindow popup) {
        this.popup = popup;
    }

    /**
     * Throws NullPointerException if no share listener was set, and does not dismiss the popup.
     */
    @Override
    public void onClick(View v) {
        popup.shareListener.onShare();
    }
}

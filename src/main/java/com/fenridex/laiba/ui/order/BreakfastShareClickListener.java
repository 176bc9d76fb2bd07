/*
 * Click handler that forwards every tap to the detail fragment's showShareDialog, ignoring which
 * view sent it.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Opens the share popup from the red-packet icon. It is attached only when coupon share data
 * exists.
 */
class BreakfastShareClickListener implements View.OnClickListener {
    final BreakfastOrderDetailFragment page;

    BreakfastShareClickListener(BreakfastOrderDetailFragment fragment) {
        page = fragment;
    }

    @Override
    public void onClick(View v) {
        page.showShareDialog();
    }
}

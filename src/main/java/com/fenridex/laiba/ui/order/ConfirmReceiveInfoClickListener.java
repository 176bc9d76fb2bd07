/*
 * Click handler for the confirm order screen's receive-info row. It holds nothing but the activity
 * and ignores which view was tapped.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Tapping the receive info runs chooseReceiveInfo, the same path as the address listener.
 */
class ConfirmReceiveInfoClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmReceiveInfoClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

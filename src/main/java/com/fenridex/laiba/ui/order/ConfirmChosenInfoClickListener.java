/*
 * Click handler for the confirm order screen's chosen-info view. It keeps only the activity
 * reference and ignores the clicked view.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Hands over to chooseReceiveInfo, the same path the receive info and address listeners take.
 */
class ConfirmChosenInfoClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmChosenInfoClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

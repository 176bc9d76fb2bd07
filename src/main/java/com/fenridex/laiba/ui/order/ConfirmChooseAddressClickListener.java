/*
 * Click handler for the confirm order screen's address row. It keeps only the activity reference
 * and ignores which view was clicked.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Choosing an address runs chooseReceiveInfo, the same path as the receive info listeners.
 */
class ConfirmChooseAddressClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmChooseAddressClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

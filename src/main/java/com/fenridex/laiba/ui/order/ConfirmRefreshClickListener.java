package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Refresh runs chooseReceiveInfo again, the same path as submit and retry.
 */
class ConfirmRefreshClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmRefreshClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

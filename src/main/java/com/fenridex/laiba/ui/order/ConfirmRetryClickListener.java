package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Retry runs chooseReceiveInfo again, the same path as submit and refresh.
 */
class ConfirmRetryClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmRetryClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

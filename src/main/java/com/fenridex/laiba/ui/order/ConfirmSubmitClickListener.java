package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Hands over to chooseReceiveInfo, the same path the refresh and retry listeners take.
 */
class ConfirmSubmitClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmSubmitClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

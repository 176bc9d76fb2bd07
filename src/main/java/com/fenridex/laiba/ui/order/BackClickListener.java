package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Same action as ConfirmClickListener: back also calls chooseReceiveInfo.
 */
class BackClickListener implements View.OnClickListener {

    final BreakfastOrderActivity activity;

    BackClickListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

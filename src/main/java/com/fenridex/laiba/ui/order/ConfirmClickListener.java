package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Tapping calls chooseReceiveInfo on the activity.
 */
class ConfirmClickListener implements View.OnClickListener {

    final BreakfastOrderActivity activity;

    ConfirmClickListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

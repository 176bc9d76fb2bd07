/*
 * Click handler for the breakfast order screen's receive-info row. It ignores the clicked view and
 * keeps no state besides the activity.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Tapping calls chooseReceiveInfo on the activity.
 */
class BreakfastReceiveInfoClickListener implements View.OnClickListener {

    final BreakfastOrderActivity activity;

    BreakfastReceiveInfoClickListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

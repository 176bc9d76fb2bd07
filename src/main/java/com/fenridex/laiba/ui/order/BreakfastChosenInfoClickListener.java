/*
 * Click handler for the breakfast order screen's chosen-info view. It is routed to the same
 * chooseReceiveInfo step as the other receive-info rows.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

class BreakfastChosenInfoClickListener implements View.OnClickListener {
    final BreakfastOrderActivity activity;

    BreakfastChosenInfoClickListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click only calls chooseReceiveInfo on the activity.
        activity.chooseReceiveInfo();
    }
}

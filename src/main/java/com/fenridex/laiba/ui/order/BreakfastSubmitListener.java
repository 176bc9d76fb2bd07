package com.fenridex.laiba.ui.order;

import android.view.View;

class BreakfastSubmitListener implements View.OnClickListener {
    final BreakfastOrderActivity activity;

    BreakfastSubmitListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The submit click only calls chooseReceiveInfo on the activity.
        activity.chooseReceiveInfo();
    }
}

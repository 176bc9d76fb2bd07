package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * A click handler that closes the order activity it was created with, whichever view it is
 * attached to.
 */
class OrderFinishListener implements View.OnClickListener {
    final OrderActivity activity;

    OrderFinishListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click listener that finishes the given ConfirmOrderActivity, which closes the order confirmation
 * screen.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    CloseClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

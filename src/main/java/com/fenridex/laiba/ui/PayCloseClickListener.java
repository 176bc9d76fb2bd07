/*
 * Click handler that finishes the pay screen when its close view is tapped.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class PayCloseClickListener implements View.OnClickListener {

    private final PayActivity activity;

    PayCloseClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

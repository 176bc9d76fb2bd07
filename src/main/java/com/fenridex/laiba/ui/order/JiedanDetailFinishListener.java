package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Click handler that just finishes the detail activity.
 */
class JiedanDetailFinishListener implements View.OnClickListener {
    final JiedanDetailActivity activity;

    JiedanDetailFinishListener(JiedanDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click listener that closes the detail activity by calling finish(), whatever view was clicked.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final XiadanDetailActivity activity;
    FinishActivityListener(XiadanDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}

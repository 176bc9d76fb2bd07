package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Closes the owning XiadanDetailActivity on any click.
 */
class FinishActivityListener implements View.OnClickListener {
    final XiadanDetailActivity activity;
    FinishActivityListener(XiadanDetailActivity paramXiadanDetailActivity) {
        this.activity = paramXiadanDetailActivity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
    }
}

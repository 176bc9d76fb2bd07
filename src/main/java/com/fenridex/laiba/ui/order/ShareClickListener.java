package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Opens the share popup from the detail page's red packet button.
 */
class ShareClickListener implements View.OnClickListener {
    final XiadanDetailFragment fragment;

    ShareClickListener(XiadanDetailFragment paramXiadanDetailActivity) {
        this.fragment = paramXiadanDetailActivity;
    }

    public void onClick(View paramView) {
        this.fragment.showShareDialog();
    }
}

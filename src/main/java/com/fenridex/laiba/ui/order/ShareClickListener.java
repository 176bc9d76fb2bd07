/*
 * Click handler for the red-packet image that opens the fragment's share popup through
 * showShareDialog.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final XiadanDetailFragment fragment;

    ShareClickListener(XiadanDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.showShareDialog();
    }
}

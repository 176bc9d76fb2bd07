/*
 * Closes the ExpandTabView popup when a tab's content wrapper is clicked, by calling dismissPopup.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
    final ExpandTabView view;

    ContentClickListener(ExpandTabView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.dismissPopup();
    }
}

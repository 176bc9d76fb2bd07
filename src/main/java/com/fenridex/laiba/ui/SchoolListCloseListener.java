/*
 * Click handler that finishes the school list screen when its close view is tapped.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class SchoolListCloseListener implements View.OnClickListener {
    private final SchoolListActivity activity;

    SchoolListCloseListener(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click handler that finishes the FeedBackActivity it was built with, closing the feedback screen.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class CloseFeedBackListener implements View.OnClickListener {

    final FeedBackActivity activity;


    CloseFeedBackListener(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Closes the given BreakfastOrderActivity when the view it is attached to is clicked, so that view
 * acts as a back button.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

class BreakfastBackListener implements View.OnClickListener{

    final BreakfastOrderActivity activity;

    BreakfastBackListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

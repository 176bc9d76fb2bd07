/*
 * Closes the given CouponInstructionsActivity when the view it is attached to is clicked, so that
 * view works as a back button.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

class CouponInstructionsBackListener implements View.OnClickListener{

    final CouponInstructionsActivity activity;

    CouponInstructionsBackListener(CouponInstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

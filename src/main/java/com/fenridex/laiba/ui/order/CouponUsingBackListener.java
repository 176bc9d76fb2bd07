/*
 * Closes CouponUsingActivity when clicked and does not set a result itself, so the view acts as a
 * plain back button.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

class CouponUsingBackListener implements View.OnClickListener{

    final CouponUsingActivity activity;

    CouponUsingBackListener(CouponUsingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Starts CouponUsingActivity from the breakfast order screen and passes the activity's couponId as
 * the extra "couponId".
 */
package com.fenridex.laiba.ui.order;

import android.content.Intent;
import android.view.View;

/**
 * Opens coupon selection with the current couponId. The choice comes back under request code 60.
 */
class BreakfastCouponClickListener implements View.OnClickListener {
    final BreakfastOrderActivity activity;

    BreakfastCouponClickListener(BreakfastOrderActivity paramOrderPrepareActivity) {
        this.activity = paramOrderPrepareActivity;
    }

    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.activity, CouponUsingActivity.class);
        // couponId is read at click time, so each open sends the latest value.
        localIntent.putExtra("couponId", this.activity.couponId);
        this.activity.startActivityForResult(localIntent, BreakfastOrderActivity.REQUEST_COUPON);
    }
}

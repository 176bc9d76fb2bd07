/*
 * Opens CouponUsingActivity for a result, passing the activity's current redPacketId as
 * "couponId". The reply comes back to ConfirmOrderActivity under REQUEST_DISCOUNT_COUPON.
 */
package com.fenridex.laiba.ui.order;

import android.content.Intent;
import android.view.View;

class CouponClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    CouponClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CouponUsingActivity.class);
        intent.putExtra("couponId", activity.redPacketId);
        activity.startActivityForResult(intent, ConfirmOrderActivity.REQUEST_DISCOUNT_COUPON);
    }
}

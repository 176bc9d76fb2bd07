/*
 * Click handler that finishes the DiscountCouponActivity it holds, closing the coupon list screen.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class CloseCouponClickListener implements View.OnClickListener {

    final DiscountCouponActivity activity;


    CloseCouponClickListener(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Pull-to-refresh handler that reloads the first page of the current status from offset 0 through
 * loadCoupons, whereas load-more appends from the adapter's row count.
 */
package com.fenridex.laiba.ui.user;

import android.support.v4.widget.SwipeRefreshLayout;

class CouponRefreshListener implements
        SwipeRefreshLayout.OnRefreshListener {

    final DiscountCouponActivity activity;


    CouponRefreshListener(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    @Override
    public void onRefresh() {
        activity.loadCoupons(0, DiscountCouponActivity.PAGE_SIZE,
                activity.couponStatus);
    }
}

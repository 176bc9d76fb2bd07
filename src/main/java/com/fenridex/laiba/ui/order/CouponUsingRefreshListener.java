/*
 * On pull-to-refresh, reloads the first page of coupons of the activity's current type, starting
 * from id 0 with the activity's page size.
 */
package com.fenridex.laiba.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;

class CouponUsingRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final CouponUsingActivity activity;

    CouponUsingRefreshListener(CouponUsingActivity couponUsingActivity) {
        this.activity = couponUsingActivity;
    }

    @Override
    public void onRefresh() {
        activity.loadCoupons(0,activity.pageSize,activity.couponType);
    }
}

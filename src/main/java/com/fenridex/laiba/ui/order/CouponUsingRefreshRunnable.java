/*
 * Shows the refresh spinner and then loads the first coupon page of the current type, so the
 * spinner is already visible while the request runs.
 */
package com.fenridex.laiba.ui.order;

class CouponUsingRefreshRunnable implements Runnable {

    final CouponUsingActivity activity;

    CouponUsingRefreshRunnable(CouponUsingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.refreshLayout.setRefreshing(true);
        activity.loadCoupons(0, activity.pageSize, activity.couponType);
    }
}

/*
 * Runnable that turns on the swipe spinner and loads page one for the current couponStatus,
 * because setting refreshing from code does not call onRefresh.
 */
package com.fenridex.laiba.ui.user;

class InitialRefreshTask implements Runnable {

    final DiscountCouponActivity activity;


    InitialRefreshTask(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadCoupons(0, DiscountCouponActivity.PAGE_SIZE,
                activity.couponStatus);
    }
}

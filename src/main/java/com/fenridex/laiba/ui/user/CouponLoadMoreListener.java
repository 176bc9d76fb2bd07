/*
 * Load-more handler: it uses the adapter's row count as the offset and a fixed count of 10, e.g.
 * with 20 rows shown it asks loadMoreCoupons for 10 more starting at 20 under the current
 * couponStatus.
 */
package com.fenridex.laiba.ui.user;

import com.fenridex.laiba.widget.MySwipeRefreshLayout;

class CouponLoadMoreListener implements
        MySwipeRefreshLayout.OnLoadListener {

    final DiscountCouponActivity activity;


    CouponLoadMoreListener(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    @Override
    public void onLoad() {
        activity.loadMoreCoupons(
                activity.adapter.getCount(), 10,
                activity.couponStatus);
    }
}

package com.fenridex.laiba.ui.user;

class ReloadCouponsTask implements Runnable {

    final DiscountCouponActivity activity;


    ReloadCouponsTask(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    /**
     * Always reloads status 1 from offset 0 and leaves couponStatus unchanged.
     */
    @Override
    public void run() {
        //显示加载状态
        activity.refreshLayout.setRefreshing(true);
        //加载优惠券
        activity.loadCoupons(0, DiscountCouponActivity.PAGE_SIZE, 1);
    }
}

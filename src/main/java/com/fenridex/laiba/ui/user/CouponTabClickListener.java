/*
 * Toggles the coupon list between status 0 and status 1 on each tap, updating the two header
 * labels and reloading the first page for the new status.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class CouponTabClickListener implements View.OnClickListener {

    final DiscountCouponActivity activity;


    CouponTabClickListener(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    @Override
    public void onClick(View v) {

        // couponStatus toggles between 0 and 1; any other value makes the tap do nothing.
        if (activity.couponStatus == 0) {
            // Both branches clear the first label; only the second label's prompt changes,
            // pointing to the other status.
            activity.usedCouponText1.setText("");
            activity.usedCouponText2.setText("查看过期券>>");
            //更新状态
            activity.couponStatus = 1;
            //重新加载优惠券
            activity.loadCoupons(0, DiscountCouponActivity.PAGE_SIZE,
                    activity.couponStatus);

        } else if (activity.couponStatus == 1) {
            activity.usedCouponText1.setText("");
            activity.usedCouponText2.setText("查看已有券>>");
            //更新状态
            activity.couponStatus = 0;
            //重新加载优惠券
            activity.loadCoupons(0, DiscountCouponActivity.PAGE_SIZE,
                    activity.couponStatus);
        }

    }
}

/*
 * Handles taps in the coupon list of CouponUsingActivity: the first row opens the coupon
 * instructions, and any other row becomes the selected coupon.
 */
package com.fenridex.laiba.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CouponItemClickListener implements AdapterView.OnItemClickListener{

    final CouponUsingActivity activity;

    CouponItemClickListener(CouponUsingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header (header_discount), which opens the coupon instructions as it
        // does on the user's coupon screen.
        if (position == 0) {
            activity.startActivity(new Intent(activity, CouponInstructionsActivity.class));
            return;
        }
        // List rows are one ahead of the adapter's coupons because of the header, so row 3 maps to
        // coupons index 2; the id and the object are kept on the activity so CouponSelectListener
        // can return them later.
        activity.couponAdapter.setCheckedPosition(position-1);
        activity.couponId=activity.couponAdapter.coupons.get(position-1).getId();
        activity.selectedCoupon=activity.couponAdapter.coupons.get(position-1);
        activity.couponAdapter.notifyDataSetChanged();
    }
}

/*
 * Item-click handler for the coupon list; only position 0 reacts, opening
 * CouponInstructionsActivity, and taps on other rows do nothing.
 */
package com.fenridex.laiba.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenridex.laiba.ui.order.CouponInstructionsActivity;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final DiscountCouponActivity activity;


    CouponItemClickListener(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Position is the row index in the AdapterView, so this check depends on whatever the list
        // shows first.
        if (position == 0) {
            Intent intent = new Intent(activity,
                    CouponInstructionsActivity.class);
            activity.startActivity(intent);
        }
    }
}

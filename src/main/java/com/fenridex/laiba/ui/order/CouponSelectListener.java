/*
 * Hands the coupon last chosen in CouponUsingActivity back to the calling screen as the "coupon"
 * extra with RESULT_OK, then closes the screen.
 */
package com.fenridex.laiba.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CouponSelectListener implements View.OnClickListener{

    final CouponUsingActivity activity;

    CouponSelectListener(CouponUsingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.putExtra("coupon",activity.selectedCoupon);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }
}

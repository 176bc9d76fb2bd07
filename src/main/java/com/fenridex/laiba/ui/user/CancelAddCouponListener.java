/*
 * Cancel handler for the add-coupon dialog; its body is empty, so the typed code is dropped and
 * nothing is sent.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;

class CancelAddCouponListener implements
        DialogInterface.OnClickListener {

    final AddCouponClickListener owner;

    CancelAddCouponListener(AddCouponClickListener addCouponClickListener) {
        owner = addCouponClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Confirm handler for the add-coupon dialog: it reads the dialog's text field at click time and
 * passes the raw text, untrimmed and possibly empty, to DiscountCouponActivity.addCoupon through
 * the owning AddCouponClickListener.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;
import android.widget.EditText;

class ConfirmAddCouponListener implements
        DialogInterface.OnClickListener {

    final AddCouponClickListener owner;

    final EditText input;

    ConfirmAddCouponListener(AddCouponClickListener addCouponClickListener,
                             EditText code) {
        owner = addCouponClickListener;
        input = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = input.getText().toString();
        owner.activity.addCoupon(code);
    }

}

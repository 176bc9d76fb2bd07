/*
 * Opens a dialog with a free-text field for a coupon code; confirming hands that field to
 * ConfirmAddCouponListener, which sends its text to the owning DiscountCouponActivity, while
 * cancel runs an empty handler.
 */
package com.fenridex.laiba.ui.user;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class AddCouponClickListener implements View.OnClickListener {

    final DiscountCouponActivity activity;


    AddCouponClickListener(DiscountCouponActivity discountCouponActivity) {
        activity = discountCouponActivity;
    }

    @Override
    public void onClick(View v) {
        //弹出输入优惠券的dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        // A fresh field is built on each click, so text typed earlier does not carry into a new
        // dialog.
        EditText code = new EditText(activity);
        alertDialog.setView(code);
        alertDialog.setTitle("添加优惠券");
        alertDialog.setPositiveButton("确定", new ConfirmAddCouponListener
                (this, code));
        alertDialog.setNegativeButton("取消", new
                CancelAddCouponListener(this));
        alertDialog.create().show();
    }
}

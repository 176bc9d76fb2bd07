/*
 * Passes a confirm-button click on to the PayDialog's confirm listener. If none is set, nothing
 * happens, and the dialog stays open either way.
 */
package com.fenridex.laiba.widget;

import android.view.View;

class PayConfirmClickListener implements View.OnClickListener {
    final PayDialog payDialog;

    PayConfirmClickListener(PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public void onClick(View v) {
        if (payDialog.confirmListener != null) {
            payDialog.confirmListener.onConfirm();
        }
    }
}

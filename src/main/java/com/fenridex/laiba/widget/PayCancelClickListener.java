/*
 * Closes the PayDialog's shown inner dialog when the cancel button is clicked.
 */
package com.fenridex.laiba.widget;

import android.view.View;

class PayCancelClickListener implements View.OnClickListener {
    final PayDialog payDialog;

    PayCancelClickListener(PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public void onClick(View v) {
        payDialog.dialog.dismiss();
    }
}

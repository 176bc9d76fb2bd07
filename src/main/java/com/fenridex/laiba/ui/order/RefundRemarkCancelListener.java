/*
 * Negative-button listener for the refund remark dialog. It does nothing, so pressing it only
 * closes the dialog, as AlertDialog buttons do by default.
 */
package com.fenridex.laiba.ui.order;

import android.content.DialogInterface;

class RefundRemarkCancelListener implements DialogInterface.OnClickListener {
    final RefundRemarkCallback parent;

    RefundRemarkCancelListener(RefundRemarkCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

/*
 * OK-button handler of the accept dialog that calls acceptOrder with the list index captured when
 * the item was clicked, ignoring the button id.
 */
package com.fenridex.laiba.ui;

import android.content.DialogInterface;

class ReceiveConfirmOkListener implements DialogInterface.OnClickListener {
    private final int index;
    private final ReceiveConfirmCallback outer;

    ReceiveConfirmOkListener(ReceiveConfirmCallback outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.activity.acceptOrder(index);
    }
}

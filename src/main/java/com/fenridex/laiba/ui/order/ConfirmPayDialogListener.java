package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

/**
 * On confirm, passes the order id at position to payOrder. Cancel does nothing.
 */
class ConfirmPayDialogListener implements UiUtils.ConfirmCallback {
    final int position;
    final OrderActionClickListener outer;

    ConfirmPayDialogListener(OrderActionClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public void onCancel() {
    }

    public void onConfirm() {

        // position must still index orders, since a reload between showing and confirming can
        // change which order it names.
        this.outer.fragment.payOrder(this.outer.fragment.orderAdapter.orders.get(this.position).getOrderId());
    }

}

/*
 * On confirm, confirms the order at the captured list position; cancel does nothing.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

class ConfirmOrderDialogListener implements UiUtils.ConfirmCallback {
    final OrderActionClickListener outer;
    final int position;

    ConfirmOrderDialogListener(OrderActionClickListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    public void onCancel() {
    }


    public void onConfirm() {
        // The position is looked up in the adapter's list as it is at confirm time, and orderId is
        // stored on the fragment before confirmOrder runs.
        this.outer.fragment.orderId = this.outer.fragment.orderAdapter.orders.get(this.position).getOrderId();

        this.outer.fragment.confirmOrder(this.outer.fragment.orderId);
    }

}

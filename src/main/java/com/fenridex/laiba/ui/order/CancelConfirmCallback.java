/*
 * Confirming the cancel dialog takes the order at the stored adapter position, records its id as
 * the activity's selected order, and then passes that id to cancelOrder. Dismissing the dialog
 * does nothing.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

class CancelConfirmCallback implements UiUtils.ConfirmCallback {
    final OrderCancelDialogListener parent;
    final int position;

    CancelConfirmCallback(OrderCancelDialogListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        parent.activity.selectedOrderId = parent.activity.orderAdapter.orders.get(position).getOrderId();
        parent.activity.cancelOrder(parent.activity.selectedOrderId);
    }

    @Override
    public void onCancel() {
    }
}

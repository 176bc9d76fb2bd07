package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

class PayConfirmCallback implements UiUtils.ConfirmCallback {
    final OrderActionDialogListener parent;
    final int position;

    PayConfirmCallback(OrderActionDialogListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The order id is looked up only on confirm, from the adapter's current list at the saved
        // position.
        parent.activity.payOrder(parent.activity.orderAdapter.orders.get(position).getOrderId());
    }

    @Override
    public void onCancel() {
    }
}

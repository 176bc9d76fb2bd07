/*
 * Confirm-dialog callback for the cancel prompt on one order row. On confirm it looks up the order
 * at the saved adapter position, stores its id on the fragment and calls the fragment's
 * cancelOrder. Declining does nothing.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

class CancelOrderCallback implements UiUtils.ConfirmCallback {
    final OrderActionListener parent;
    final int position;

    CancelOrderCallback(OrderActionListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        parent.fragment.orderId = parent.fragment.orderAdapter.orders.get(position).getOrderId();
        parent.fragment.cancelOrder(parent.fragment.orderId);
    }

    @Override
    public void onCancel() {

    }
}

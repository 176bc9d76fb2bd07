/*
 * Confirm-dialog callback for the cancel-and-refund prompt. On confirm it reads the order id at
 * the saved row position into the fragment's orderId and passes it to the fragment's cancelOrder.
 * Declining does nothing.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

class CancelRefundOrderCallback implements UiUtils.ConfirmCallback {
    final OrderActionListener parent;
    final int position;

    CancelRefundOrderCallback(OrderActionListener parent, int position) {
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

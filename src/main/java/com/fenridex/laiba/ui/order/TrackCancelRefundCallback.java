/*
 * Confirm-dialog callback tied to a TrackButtonClickListener. onConfirm calls the owner fragment's
 * cancelOrder with the listener's orderId, reading both only when the dialog is confirmed.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

/**
 * On confirm, runs cancelOrder on the listener's orderId; cancelling the dialog does nothing.
 */
class TrackCancelRefundCallback implements UiUtils.ConfirmCallback {

    final XiadanTrackFragment.TrackButtonClickListener listener;

    TrackCancelRefundCallback(XiadanTrackFragment.TrackButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        listener.owner.cancelOrder(listener.orderId);
    }

    @Override
    public void onCancel() {

    }
}

/*
 * Confirm-dialog callback from TrackButtonClickListener that passes the listener's orderId to the
 * owner fragment's payOrder. Both are read when the dialog is confirmed.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

/**
 * On confirm, runs payOrder for the clicked order; cancelling the dialog does nothing.
 */
class TrackPayCallback implements UiUtils.ConfirmCallback {

    final XiadanTrackFragment.TrackButtonClickListener listener;

    TrackPayCallback(XiadanTrackFragment.TrackButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        listener.owner.payOrder(listener.orderId);
    }

    @Override
    public void onCancel() {

    }
}

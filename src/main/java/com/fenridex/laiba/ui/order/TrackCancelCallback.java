/*
 * Confirm-dialog callback built from XiadanTrackFragment's TrackButtonClickListener. It reads
 * owner and orderId from that listener only at confirm time, so it acts on whatever order the
 * listener holds then.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

/**
 * On confirm, runs cancelOrder for the clicked order; cancelling the dialog does nothing.
 */
class TrackCancelCallback implements UiUtils.ConfirmCallback {

    final XiadanTrackFragment.TrackButtonClickListener listener;

    TrackCancelCallback(XiadanTrackFragment.TrackButtonClickListener listener) {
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

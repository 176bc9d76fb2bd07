/*
 * Confirm-dialog callback from TrackButtonClickListener that hands the listener's orderId to the
 * owner's confirmOrder. Both are read at confirm time rather than at construction.
 */
package com.fenridex.laiba.ui.order;

import app.core.UiUtils;

/**
 * On confirm, runs confirmOrder for the clicked order; cancelling the dialog does nothing.
 */
class TrackReceiveCallback implements UiUtils.ConfirmCallback {

    final XiadanTrackFragment.TrackButtonClickListener listener;

    TrackReceiveCallback(XiadanTrackFragment.TrackButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        listener.owner.confirmOrder(listener.orderId);
    }

    @Override
    public void onCancel() {

    }
}

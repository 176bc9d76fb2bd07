/*
 * Result callback that confirms the fragment's current order once the LaiBa call returns, ignoring
 * the result string s.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

/**
 * Reads owner.orderId when called, not when built, then runs confirmOrder on it.
 */
class AfterConfirmCallback implements LaiBaApi.ResultCallback {

    final XiadanTrackFragment owner;

    AfterConfirmCallback(XiadanTrackFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(String s) {
        owner.confirmOrder(owner.orderId);
    }
}

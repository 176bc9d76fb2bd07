/*
 * Result callback that ignores the returned string and asks the owning track fragment to cancel
 * the order it currently holds.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

class AfterCancelCallback implements LaiBaApi.ResultCallback {

    final XiadanTrackFragment owner;

    AfterCancelCallback(XiadanTrackFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(String s) {
        owner.cancelOrder(owner.orderId);
    }
}

/*
 * Result callback that ignores the returned string and asks the owning track fragment to refund
 * its current order, passing the fragment's remark along.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

class AfterRefundCallback implements LaiBaApi.ResultCallback {

    final XiadanTrackFragment owner;

    AfterRefundCallback(XiadanTrackFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResult(String s) {
        owner.applyRefund(owner.orderId, owner.remark);
    }
}

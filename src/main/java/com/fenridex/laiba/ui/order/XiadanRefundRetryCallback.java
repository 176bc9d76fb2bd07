/*
 * Hands a finished LaiBaApi call back into XiadanOrderFragment.applyRefund; both arguments are
 * fields read only when onResult runs, so the values sent are whatever the fragment holds then.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

/**
 * Applies for a refund with the fragment's current orderId and refundRemark. The result string is
 * ignored.
 */
class XiadanRefundRetryCallback implements LaiBaApi.ResultCallback {
    final XiadanOrderFragment fragment;

    XiadanRefundRetryCallback(XiadanOrderFragment paramXiadanOrderFragment) {
        this.fragment = paramXiadanOrderFragment;
    }

    public void onResult(String paramString) {
        this.fragment.applyRefund(this.fragment.orderId, this.fragment.refundRemark);
    }
}

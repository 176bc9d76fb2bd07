/*
 * Result callback that holds an XiadanOrderFragment. Each onResult calls its cancelOrder once with
 * the fragment's orderId as read at that moment.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

/**
 * Cancels fragment.orderId when the call returns and ignores the result string, so orderId must be
 * set beforehand.
 */
class XiadanCancelRetryCallback implements LaiBaApi.ResultCallback {
    final XiadanOrderFragment fragment;

    XiadanCancelRetryCallback(XiadanOrderFragment paramXiadanOrderFragment) {
        this.fragment = paramXiadanOrderFragment;
    }

    public void onResult(String paramString) {
        this.fragment.cancelOrder(this.fragment.orderId);
    }
}

/*
 * Lets a finished LaiBaApi call lead straight back into XiadanOrderFragment's confirm path; the
 * callback keeps no order state and holds only the fragment reference.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

/**
 * Confirms fragment.orderId, read when the callback fires. The result string is ignored.
 */
class XiadanConfirmRetryCallback implements LaiBaApi.ResultCallback {
    final XiadanOrderFragment fragment;

    XiadanConfirmRetryCallback(XiadanOrderFragment paramXiadanOrderFragment) {
        this.fragment = paramXiadanOrderFragment;
    }

    public void onResult(String paramString) {
        this.fragment.confirmOrder(this.fragment.orderId);
    }
}

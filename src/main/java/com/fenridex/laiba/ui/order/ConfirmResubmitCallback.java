/*
 * Result callback for the confirm order screen. Its only effect is one submitOrder call on the
 * held activity.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

/**
 * Ignores the result string and submits the order again once the call finishes.
 */
class ConfirmResubmitCallback implements LaiBaApi.ResultCallback {
    final ConfirmOrderActivity activity;

    ConfirmResubmitCallback(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String res) {
        activity.submitOrder();
    }
}

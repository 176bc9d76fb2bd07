/*
 * Result callback that holds the breakfast order activity. Its only effect is one submitOrder call
 * for each onResult.
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

/**
 * After the login call returns, submits the order whatever the result.
 */
class BreakfastResubmitCallback implements LaiBaApi.ResultCallback {

    final BreakfastOrderActivity activity;

    BreakfastResubmitCallback(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String s) {
        activity.submitOrder();
    }
}

package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

class OrderCancelCallback implements LaiBaApi.ResultCallback {
    final OrderActivity activity;

    OrderCancelCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code) {
        // Ignores the code and uses activity.selectedOrderId, which must be set beforehand.
        activity.cancelOrder(activity.selectedOrderId);
    }
}

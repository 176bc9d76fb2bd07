package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

class OrderReceiveCallback implements LaiBaApi.ResultCallback {
    final OrderActivity activity;

    OrderReceiveCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code) {
        // Ignores the code and runs confirmOrder on activity.selectedOrderId, which is set
        // beforehand.
        activity.confirmOrder(activity.selectedOrderId);
    }
}

package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.http.LaiBaApi;

class OrderRefundCallback implements LaiBaApi.ResultCallback {
    final OrderActivity activity;

    OrderRefundCallback(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code) {
        // Ignores the code and uses selectedOrderId and selectedOrderNo, both of which must be set
        // beforehand.
        activity.applyRefund(activity.selectedOrderId, activity.selectedOrderNo);
    }
}

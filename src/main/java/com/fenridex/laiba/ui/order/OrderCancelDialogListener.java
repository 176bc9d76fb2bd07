package com.fenridex.laiba.ui.order;

import app.adapter.XiadanAdapter;
import app.core.UiUtils;

class OrderCancelDialogListener implements XiadanAdapter.OnOrderActionListener {
    final OrderActivity activity;

    OrderCancelDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderAction(int position, int actionKey) {
        // actionKey 1 asks to cancel and 2 asks to cancel and refund. Other keys show no dialog.
        // The order is resolved by position when confirmed.
        switch (actionKey) {
            case 1:
                UiUtils.showConfirmDialog(activity, "确定取消订单吗？", "确定", "取消", new CancelConfirmCallback(this, position));
                break;
            case 2:
                UiUtils.showConfirmDialog(activity, "确定取消订单并申请退款吗？", "确定", "取消", new CancelRefundCallback(this, position));
                break;
        }
    }
}

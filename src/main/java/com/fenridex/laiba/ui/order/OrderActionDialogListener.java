package com.fenridex.laiba.ui.order;

import app.adapter.XiadanAdapter;
import app.core.UiUtils;

class OrderActionDialogListener implements XiadanAdapter.OnOrderActionListener {
    final OrderActivity activity;

    OrderActionDialogListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderAction(int position, int actionKey) {
        // actionKey 1 asks to confirm payment, and 3, 4 and 5 all ask to confirm receipt. Other
        // keys do nothing. Each action runs only after the dialog is confirmed.
        switch (actionKey) {
            case 1:
                UiUtils.showConfirmDialog(activity, "确认付款吗？", "确定", "取消", new PayConfirmCallback(this, position));
                break;
            case 3:
            case 4:
            case 5:
                //确认收货
                UiUtils.showConfirmDialog(activity, "确认收货吗？", "确定", "取消", new ReceiveConfirmCallback(this, position));
                break;
        }
    }
}

/*
 * Routes row action buttons from XiadanAdapter to confirmation dialogs: action 1 opens the pay
 * prompt with ConfirmPayDialogListener, action 4 opens the confirm-order prompt with
 * ConfirmOrderDialogListener, and any other action is ignored; the row position is handed on to
 * the listener.
 */
package com.fenridex.laiba.ui.order;

import app.adapter.XiadanAdapter;
import app.core.UiUtils;

class OrderActionClickListener implements XiadanAdapter.OnOrderActionListener {
    final XiadanOrderFragment fragment;

    OrderActionClickListener(XiadanOrderFragment fragment) {
        this.fragment = fragment;
    }

    public void onOrderAction(int position, int action) {
        switch (action) {
            case 1:
                UiUtils.showConfirmDialog(this.fragment.getActivity(), "确认付款吗？", "确定", "取消", new ConfirmPayDialogListener(this, position));
                break;
            case 4:
                UiUtils.showConfirmDialog(this.fragment.getActivity(), "确认订单吗？", "确定", "取消", new ConfirmOrderDialogListener(this, position));
                break;
            default:
                break;
        }
    }
}

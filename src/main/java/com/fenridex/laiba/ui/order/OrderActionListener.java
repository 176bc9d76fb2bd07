/*
 * Turns a row action reported by XiadanAdapter into a confirm dialog whose callback acts on that
 * row. Action 1 opens the cancel prompt, 2 the cancel-and-refund prompt, and 3 or 4 the
 * refund-request prompt; other codes are ignored. The callbacks keep only the row position and
 * reach the fragment through this listener, so the order is looked up when the user confirms.
 */
package com.fenridex.laiba.ui.order;

import app.adapter.XiadanAdapter;
import app.core.UiUtils;

/**
 * 订单操作回调监听器
 */
class OrderActionListener implements XiadanAdapter.OnOrderActionListener {
    final XiadanOrderFragment fragment;

    OrderActionListener(XiadanOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderAction(int position, int action) {
        switch (action) {
            case 1:
                UiUtils.showConfirmDialog(fragment.getActivity(), "确定取消订单吗？",
                        "确定", "取消",
                        new CancelOrderCallback(this, position));
                break;
            case 2:
                UiUtils.showConfirmDialog(fragment.getActivity(), "确定取消订单并申请退款吗？",
                        "确定", "取消",
                        new CancelRefundOrderCallback(this, position));
                break;
            case 3:
            case 4:
                UiUtils.showConfirmDialog(fragment.getActivity(), "确认申请退单吗？",
                        "确定", "取消",
                        new RefundRemarkCallback(this, position));
                break;
        }
    }
}

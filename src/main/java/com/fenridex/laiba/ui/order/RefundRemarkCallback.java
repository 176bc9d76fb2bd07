/*
 * When the user confirms a refund request, opens a second dialog built from the dialog_edittext
 * layout where a remark can be typed. The positive button gets RefundRemarkConfirmListener,
 * holding this callback and the inflated view, which reads the remark and submits the refund for
 * the saved row. The negative button's listener takes no action.
 */
package com.fenridex.laiba.ui.order;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.fenridex.laiba.R;

import app.core.UiUtils;

class RefundRemarkCallback implements UiUtils.ConfirmCallback {
    final OrderActionListener parent;
    final int position;

    RefundRemarkCallback(OrderActionListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.fragment.getActivity());
        View view = LayoutInflater.from(parent.fragment.getActivity()).inflate(R.layout.dialog_edittext, null);
        builder.setTitle("申请退单备注");
        builder.setView(view);
        builder.setPositiveButton("确定", new RefundRemarkConfirmListener(this, view));
        builder.setNegativeButton("取消", new RefundRemarkCancelListener(this));
        builder.create().show();
    }

    @Override
    public void onCancel() {

    }
}

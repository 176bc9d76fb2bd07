/*
 * Item-click callback for the delivery list that asks the user to confirm taking an order; only
 * the OK button acts, and cancel just closes the dialog.
 */
package com.fenridex.laiba.ui;

import app.adapter.MealDeliveryAdapter;

class ReceiveConfirmCallback implements MealDeliveryAdapter.OnItemClickListener {
    /**
     * Package-visible so the OK listener can reach acceptOrder.
     */
    final MealDeliveryActivity activity;

    ReceiveConfirmCallback(MealDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int i) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app
                .AlertDialog.Builder(activity);
        builder.setTitle("确认接收订单")
                .setMessage("是否要接收该订单?")
                .setPositiveButton("确定", new ReceiveConfirmOkListener(this, i))
                .setNegativeButton("取消", null);
        builder.create().show();
    }
}

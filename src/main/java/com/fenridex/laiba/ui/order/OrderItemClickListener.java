package com.fenridex.laiba.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderActivity activity;

    OrderItemClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, XiadanDetailActivity.class);
        // The detail screen receives "order_id" and "type", both read from the adapter at the
        // clicked position.
        intent.putExtra("order_id", activity.orderAdapter.getOrder(position).getOrderId());
        intent.putExtra("type", activity.orderAdapter.getOrder(position).getType());
        activity.startActivity(intent);
    }
}

package com.fenridex.laiba.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;

class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final OrderActivity activity;

    OrderRefreshListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from offset 0 with ten items.
        activity.loadOrders(0, activity.pageSize);
    }
}

package com.fenridex.laiba.ui.order;

/**
 * Turns the refresh spinner on by hand, then reloads the first pageSize orders from offset 0.
 */
class OrderRefreshRunnable implements Runnable {
    final OrderActivity activity;

    OrderRefreshRunnable(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadOrders(0, activity.pageSize);
    }
}

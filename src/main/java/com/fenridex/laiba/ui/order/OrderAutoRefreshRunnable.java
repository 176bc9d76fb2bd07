package com.fenridex.laiba.ui.order;

/**
 * Turns on the activity's refresh spinner and reloads orders from offset 0, for refreshes not
 * started by a pull gesture.
 */
class OrderAutoRefreshRunnable implements Runnable {
    final OrderActivity activity;

    OrderAutoRefreshRunnable(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(true);
        activity.loadOrders(0, activity.pageSize);
    }
}

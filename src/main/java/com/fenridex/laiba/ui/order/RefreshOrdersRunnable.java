/*
 * Turns the refresh spinner on first, then reloads from 0 with pageSize, so a refresh started in
 * code looks the same as a pull.
 */
package com.fenridex.laiba.ui.order;

class RefreshOrdersRunnable implements Runnable {
    final XiadanOrderFragment fragment;

    RefreshOrdersRunnable(XiadanOrderFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.swipeRefresh.setRefreshing(true);
        this.fragment.loadOrders(0, this.fragment.pageSize);
    }
}

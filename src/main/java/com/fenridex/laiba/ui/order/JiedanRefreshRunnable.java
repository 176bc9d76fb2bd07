package com.fenridex.laiba.ui.order;

/**
 * A refresh started from code, not by a pull: it turns on the spinner itself, then reloads the
 * first batch of orders.
 */
class JiedanRefreshRunnable implements Runnable {
    final JiedanOrderFragment fragment;

    JiedanRefreshRunnable(JiedanOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadPage(0, fragment.pageSize);
    }
}

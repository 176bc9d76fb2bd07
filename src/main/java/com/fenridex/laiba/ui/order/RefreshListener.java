/*
 * Pull-to-refresh callback that reloads the list from the start by calling loadOrders with 0 and
 * the fragment's pageSize.
 */
package com.fenridex.laiba.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final XiadanOrderFragment fragment;

    RefreshListener(XiadanOrderFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        this.fragment.loadOrders(0, this.fragment.pageSize);
    }
}

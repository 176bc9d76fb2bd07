/*
 * Load-more callback that passes the adapter's current item count as the first argument, so 20
 * loaded rows give loadMoreOrders(20, pageSize).
 */
package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.widget.MySwipeRefreshLayout;

class LoadMoreListener implements MySwipeRefreshLayout.OnLoadListener {
    final XiadanOrderFragment fragment;

    LoadMoreListener(XiadanOrderFragment fragment) {
        this.fragment = fragment;
    }

    public void onLoad() {
        this.fragment.loadMoreOrders(this.fragment.orderAdapter.getCount(), this.fragment.pageSize);
    }
}

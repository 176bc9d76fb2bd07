package com.fenridex.laiba.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;

class JiedanRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final JiedanOrderFragment fragment;

    JiedanRefreshListener(JiedanOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts at offset 0 with ten items, replacing the list.
        fragment.loadPage(0, fragment.pageSize);
    }
}

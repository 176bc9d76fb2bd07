package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.widget.MySwipeRefreshLayout;

/**
 * Asks for the next ten orders. For example, with 20 shown it requests offset 20.
 */
class JiedanLoadMoreListener implements MySwipeRefreshLayout.OnLoadListener {
    final JiedanOrderFragment fragment;

    JiedanLoadMoreListener(JiedanOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        //加载的起始位置即已有数据的条数
        fragment.loadMorePage(fragment.adapter.getItemCount(), fragment.pageSize);
    }
}

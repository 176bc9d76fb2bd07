package com.fenridex.laiba.ui.order;

import com.fenridex.laiba.widget.MySwipeRefreshLayout;

class OrderLoadMoreListener implements MySwipeRefreshLayout.OnLoadListener {
    final OrderActivity activity;

    OrderLoadMoreListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        //加载的起始位置即已有数据的条数
        activity.loadMoreOrders(activity.orderAdapter.getCount(), activity.pageSize);
    }
}

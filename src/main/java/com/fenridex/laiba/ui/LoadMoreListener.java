/*
 * Load-more callback for the delivery list's refresh layout that asks for more deliveries, passing
 * the adapter's current item count as the first argument and 5 as the second.
 */
package com.fenridex.laiba.ui;

import com.fenridex.laiba.widget.MySwipeRefreshLayout;

class LoadMoreListener implements MySwipeRefreshLayout.OnLoadListener {
    private final MealDeliveryActivity activity;

    LoadMoreListener(MealDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.loadMoreDeliveries(activity.orderAdapter.getItemCount(), 5,
                activity.schoolId, activity.shopFilter, activity.dormitoryFilter);
    }
}

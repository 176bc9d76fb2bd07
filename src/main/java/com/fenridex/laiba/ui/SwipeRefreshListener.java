/*
 * Pull-to-refresh callback that reloads the delivery list from 0 using the screen's page size,
 * school id, and shop and dormitory filters.
 */
package com.fenridex.laiba.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MealDeliveryActivity activity;

    SwipeRefreshListener(MealDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadDeliveries(0, activity.pageSize, activity.schoolId, activity.shopFilter,
                activity.dormitoryFilter);
    }
}

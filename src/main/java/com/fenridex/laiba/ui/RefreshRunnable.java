/*
 * Shows the refresh spinner and reloads the first page of deliveries, starting from 0 with the
 * screen's page size and filters.
 */
package com.fenridex.laiba.ui;

class RefreshRunnable implements Runnable {
    private final MealDeliveryActivity activity;

    RefreshRunnable(MealDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefresh.setRefreshing(true);
        activity.loadDeliveries(0, activity.pageSize, activity.schoolId, activity.shopFilter, activity.dormitoryFilter);
    }
}

/*
 * Handles a pick in the dormitory tab's list. It shows the label on that tab, stores the matching
 * entry of dormitoryAddresses in activity.shopFilter, and reloads deliveries from offset 0 with
 * both filters.
 */
package com.fenridex.laiba.ui;

import com.fenridex.laiba.widget.expandtabview.ViewOneList;

class DormitoryFilterListener implements ViewOneList.OnItemSelectListener {
    private final MealDeliveryActivity activity;

    DormitoryFilterListener(MealDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String index, String label) {
        // The index string must parse to a position within dormitoryAddresses.
        activity.setTabText(activity.dormitoryList, label);
        // A non-numeric index throws NumberFormatException here.
        activity.shopFilter = activity.dormitoryAddresses.get(Integer.parseInt(index));
        // Load-more is turned off before reloading the first 15 rows.
        activity.swipeRefresh.loadEnabled = false;
        activity.loadDeliveries(0, activity.pageSize, activity.schoolId, activity.shopFilter, activity
                .dormitoryFilter);
    }
}

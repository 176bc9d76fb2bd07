/*
 * Handles a pick in the shop tab's list. It shows the label on shopList, stores the matching entry
 * of shopAddresses in activity.dormitoryFilter, and reloads deliveries from offset 0 with both
 * filters.
 */
package com.fenridex.laiba.ui;

import com.fenridex.laiba.widget.expandtabview.ViewOneList;

class ShopFilterListener implements ViewOneList.OnItemSelectListener {
    private final MealDeliveryActivity activity;

    ShopFilterListener(MealDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String index, String label) {
        // The index string must parse to a position within shopAddresses.
        activity.setTabText(activity.shopList, label);
        // A non-numeric index throws NumberFormatException before any reload starts.
        activity.dormitoryFilter = activity.shopAddresses.get(Integer.parseInt
                (index));
        // Load-more is turned off before reloading the first 15 rows.
        activity.swipeRefresh.loadEnabled = false;
        activity.loadDeliveries(0, activity.pageSize, activity.schoolId, activity.shopFilter, activity
                .dormitoryFilter);
    }
}

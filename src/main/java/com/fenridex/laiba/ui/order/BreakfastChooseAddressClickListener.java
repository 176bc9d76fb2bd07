/*
 * Click handler for the breakfast order screen's address row. It keeps no state beyond the
 * activity reference and ignores which view was clicked.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

/**
 * Same action as BreakfastReceiveInfoClickListener: the address row also calls chooseReceiveInfo.
 */
class BreakfastChooseAddressClickListener implements View.OnClickListener {

    final BreakfastOrderActivity activity;

    BreakfastChooseAddressClickListener(BreakfastOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseReceiveInfo();
    }
}

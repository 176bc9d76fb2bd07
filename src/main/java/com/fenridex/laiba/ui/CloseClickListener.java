/*
 * Click handler that finishes the meal delivery screen, closing it when the tied view is tapped.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final MealDeliveryActivity activity;

    CloseClickListener(MealDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

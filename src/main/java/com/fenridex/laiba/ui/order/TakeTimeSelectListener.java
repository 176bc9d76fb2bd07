/*
 * Reacts to a row's time picker being tapped: if a dialog is showing it is dismissed, otherwise a
 * new list dialog of the activity's take times is built for that row.
 */
package com.fenridex.laiba.ui.order;

import java.util.List;

import app.adapter.OrderTimeAdapter;
import com.fenridex.laiba.widget.ListDialog;

class TakeTimeSelectListener implements OrderTimeAdapter.OnTimeSelectedListener {

    final BreakfastOrderActivity activity;
    /**
     * The clicked dialog position indexes this list, so it must line up with activity.takeTimes,
     * which the dialog displays.
     */
    final List items;

    TakeTimeSelectListener(BreakfastOrderActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onTimeSelected(final int position, final OrderTimeAdapter.TimeViewHolder holder) {
        if (activity.takeTimeDialog != null && activity.takeTimeDialog.isShowing()) {
            activity.takeTimeDialog.dismiss();
        } else {
            // The dialog is stored in the activity's shared field so the item listener can later
            // dismiss this same dialog.
            activity.takeTimeDialog = new ListDialog(activity, "选择取餐时间", activity.takeTimes, new TakeTimeItemClickListener(TakeTimeSelectListener.this, position, holder));
        }
    }
}

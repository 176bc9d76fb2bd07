/*
 * Toggles the delivery-time dialog. A click while the dialog shows dismisses it; otherwise a new
 * ListDialog is built from activity.takeTimeList, with TimeItemClickListener handling picks and
 * using this listener's timeList.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;

import com.fenridex.laiba.widget.ListDialog;

import java.util.List;

class TimeSelectClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;
    final List timeList;

    TimeSelectClickListener(ConfirmOrderActivity activity, List list) {
        this.activity = activity;
        timeList = list;
    }

    @Override
    public void onClick(View v) {
        if (activity.takeTimeDialog != null && activity.takeTimeDialog.isShowing()) {
            activity.takeTimeDialog.dismiss();
        } else {
            activity.takeTimeDialog = new ListDialog(activity, "选择送餐时间", activity.takeTimeList, new TimeItemClickListener(this));
        }
    }
}

/*
 * Handles a pick in the delivery-time dialog. The row at that position is a map: its "value"
 * becomes takeTimeValue, its "showTime" goes into receiveTimeText, and then the dialog closes.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class TimeItemClickListener implements AdapterView.OnItemClickListener {
    final TimeSelectClickListener parent;

    TimeItemClickListener(TimeSelectClickListener timeSelectClickListener) {
        parent = timeSelectClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        // position indexes parent.timeList, while the dialog was built from activity.takeTimeList,
        // so the two must hold the same rows in the same order.
        parent.activity.takeTimeValue = (String) ((Map) parent.timeList.get(position)).get("value");
        parent.activity.receiveTimeText.setText((CharSequence) ((Map) parent.timeList.get
                (position)).get("showTime"));
        parent.activity.takeTimeDialog.dismiss();
    }
}

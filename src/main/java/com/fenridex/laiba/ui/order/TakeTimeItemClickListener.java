/*
 * Item click handler for the take-time dialog that saves the chosen time on one breakfast entry,
 * shows it in that row's view, and then closes the dialog.
 */
package com.fenridex.laiba.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.fenridex.laiba.bean.Breakfast;

import java.util.Map;

import app.adapter.OrderTimeAdapter;

class TakeTimeItemClickListener implements AdapterView.OnItemClickListener {

    final TakeTimeSelectListener parent;
    /**
     * Index of the breakfast row captured when the dialog was opened; it is unrelated to pos,
     * which is the index of the clicked time.
     */
    final int position;
    final OrderTimeAdapter.TimeViewHolder cell;

    TakeTimeItemClickListener(TakeTimeSelectListener parent, int position, OrderTimeAdapter.TimeViewHolder cell) {
        this.parent = parent;
        this.position = position;
        this.cell = cell;
    }

    @Override
    public void onItemClick(AdapterView<?> parent1, View view, int pos, long id) {
        // Each time item is a map whose "showTime" text is both stored on the breakfast and
        // displayed.
        Map<String, String> item = (Map<String, String>) parent.items.get(pos);
        Breakfast breakfast = parent.activity.breakfastList.get(position);
        breakfast.setTakeTime(item.get("showTime"));
        cell.timeText.setText(item.get("showTime"));
        parent.activity.takeTimeDialog.dismiss();
    }
}

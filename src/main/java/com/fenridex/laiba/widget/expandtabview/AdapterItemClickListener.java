/*
 * Handles a click on a ChooseItemAdapter row. It reads the row position from the view's tag,
 * selects that position so the list redraws, then tells the adapter's listener, if one is set.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {
    final ChooseItemAdapter adapter;

    AdapterItemClickListener(ChooseItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // selectedIndex is written even before selectPosition checks the range.
        adapter.selectedIndex = (Integer) v.getTag();
        adapter.selectPosition(adapter.selectedIndex);
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, adapter.selectedIndex);
        }
    }
}

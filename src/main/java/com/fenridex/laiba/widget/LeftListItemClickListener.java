/*
 * Handles taps in the left list of PopupWindowTwoList. It records the chosen left entry, swaps the
 * right list's contents for that entry's group, and then has rightAdapter redraw.
 */
package com.fenridex.laiba.widget;

import android.view.View;

import com.fenridex.laiba.widget.expandtabview.ChooseItemAdapter;

class LeftListItemClickListener implements ChooseItemAdapter.ItemClickListener {
    final PopupWindowTwoList popupWindow;

    LeftListItemClickListener(PopupWindowTwoList popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Positions with no matching right-hand group are ignored. rightItems is refilled in place
     * rather than replaced, so anything holding that list sees the new group.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < popupWindow.rightItemsByLeft.size()) {
            // This listener sets leftPosition only to an index that has a group in
            // rightItemsByLeft.
            popupWindow.leftPosition = position;
            popupWindow.rightItems.clear();
            popupWindow.rightItems.addAll(popupWindow.rightItemsByLeft.get(position));
            popupWindow.rightAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Handles taps in the right list of PopupWindowTwoList. It stores the chosen index and its text on
 * the popup, then notifies onSelectListener if one is set.
 */
package com.fenridex.laiba.widget;

import android.view.View;

import com.fenridex.laiba.widget.expandtabview.ChooseItemAdapter;

class RightListItemClickListener implements ChooseItemAdapter.ItemClickListener {
    final PopupWindowTwoList popupWindow;

    RightListItemClickListener(PopupWindowTwoList popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * position must be below rightItems.size(). rightPosition and showText are set before
     * onSelectListener runs, so the listener can read them.
     */
    @Override
    public void onItemClick(View view, int position) {
        popupWindow.rightPosition = position;
        popupWindow.showText = popupWindow.rightItems.get(position);
        // Without a listener, the choice is still recorded on the popup.
        if (popupWindow.onSelectListener != null) {
            popupWindow.onSelectListener.onSelect(position);
        }
    }
}

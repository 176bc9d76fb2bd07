/*
 * Right-column tap handler for ViewTwoList; it pairs the tapped right position with the leftIndex
 * stored by the left-column handler.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.view.View;

class RightListItemClickListener implements ChooseItemAdapter.ItemClickListener {
    final ViewTwoList view;

    RightListItemClickListener(ViewTwoList view) {
        this.view = view;
    }

    /**
     * The tapped right item, without its "不限" marker, becomes the shown text and is reported
     * with both indexes.
     */
    @Override
    public void onItemClick(View v, int position) {
        // replace removes every occurrence, so an entry that holds only the marker gives an empty
        // showText.
        view.showText = view.rightItems.get(position).replace("不限", "");
        if (view.listener != null) {
            view.listener.onSelect(view.leftIndex, position, view.showText);
        }
    }
}

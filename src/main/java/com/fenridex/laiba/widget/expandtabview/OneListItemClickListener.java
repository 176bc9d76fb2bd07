/*
 * Tap handler for ViewOneList, whose items and values arrays are indexed in parallel; position
 * indexes both, so values must be at least as long as items.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.view.View;

class OneListItemClickListener implements ChooseItemAdapter.ItemClickListener {
    final ViewOneList list;

    OneListItemClickListener(ViewOneList list) {
        this.list = list;
    }

    /**
     * The tapped item becomes the shown text; the select listener gets its value first, then its
     * text.
     */
    @Override
    public void onItemClick(View view, int position) {
        list.showText = list.items[position];
        if (list.onSelectListener != null) {
            list.onSelectListener.onSelect(list.values[position], list.items[position]);
        }
    }
}

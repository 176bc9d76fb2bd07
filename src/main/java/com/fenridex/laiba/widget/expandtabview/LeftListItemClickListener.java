/*
 * Left-column tap handler for ViewTwoList. The chosen index goes into leftIndex, which the
 * right-column handler later reports together with the right index.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.view.View;

class LeftListItemClickListener implements ChooseItemAdapter.ItemClickListener {
    final ViewTwoList view;

    LeftListItemClickListener(ViewTwoList view) {
        this.view = view;
    }

    /**
     * Loads the tapped left item's group into the right list (refilled in place, since the right
     * adapter holds that list). Positions without a group are ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (position < view.itemsByGroup.size()) {
            view.leftIndex = position;
            view.rightItems.clear();
            view.rightItems.addAll(view.itemsByGroup.get(position));
            // The adapter must be told, because the list object it shows was changed rather than
            // replaced.
            view.rightAdapter.notifyDataSetChanged();
        }
    }
}

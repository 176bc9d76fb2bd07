/*
 * Click listener bound to one row's front or back view. SwipeListView makes a fresh one for each
 * shown row on every layout, so position follows the row's current place.
 */
package com.fenridex.laiba.widget.swipelistview;

import android.view.View;

class SwipeItemClickListener implements View.OnClickListener {
    final SwipeListView listView;
    final int position;
    final boolean front;

    SwipeItemClickListener(SwipeListView listView, int position, boolean front) {
        this.listView = listView;
        this.position = position;
        this.front = front;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click is taken and nothing else happens.
        if (listView.listener == null) {
            return;
        }
        if (front) {
            listView.listener.onClickFrontView(position);
        } else {
            listView.listener.onClickBackView(position);
        }
    }
}

package com.fenridex.laiba.widget.swipelistview;

/**
 * Callbacks of a SwipeListView; each does nothing until overridden.
 */
public class BaseSwipeListViewListener {

    /**
     * A row's front view was tapped.
     */
    public void onClickFrontView(int position) {
    }

    /**
     * A row's back view (the part a swipe reveals) was tapped.
     */
    public void onClickBackView(int position) {
    }

    /**
     * A swipe starts to open the row at position; right is true for a swipe to the right.
     */
    public void onStartOpen(int position, int action, boolean right) {
    }
}

/*
 * Smoothly scrolls the detail fragment's scroll view back to the top; it is posted after a loaded
 * order is displayed.
 */
package com.fenridex.laiba.ui.order;

class ScrollToTopRunnable implements Runnable {
    final XiadanDetailFragment fragment;
    ScrollToTopRunnable(XiadanDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.scrollView.smoothScrollTo(0, 0);
    }
}

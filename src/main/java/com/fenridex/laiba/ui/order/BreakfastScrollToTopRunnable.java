/*
 * Runnable that scrolls the fragment's scrollView to (0, 0) with animation, using smoothScrollTo
 * rather than an instant jump.
 */
package com.fenridex.laiba.ui.order;

/**
 * Scrolls the detail page to the top. It is posted after new data has been bound.
 */
class BreakfastScrollToTopRunnable implements Runnable {
    final BreakfastOrderDetailFragment page;

    BreakfastScrollToTopRunnable(BreakfastOrderDetailFragment fragment) {
        page = fragment;
    }

    @Override
    public void run() {
        page.scrollView.smoothScrollTo(0, 0);
    }
}

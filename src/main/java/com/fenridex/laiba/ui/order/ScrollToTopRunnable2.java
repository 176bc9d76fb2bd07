package com.fenridex.laiba.ui.order;

/**
 * Scrolls the detail page to the top. It is posted after new data has been bound.
 */
class ScrollToTopRunnable2 implements Runnable {
    final BreakfastOrderDetailFragment page;

    ScrollToTopRunnable2(BreakfastOrderDetailFragment fragment) {
        page = fragment;
    }

    @Override
    public void run() {
        page.scrollView.smoothScrollTo(0, 0);
    }
}

/*
 * Run through the refresh layout's post: it turns the refresh spinner on, then starts the
 * fragment's track load.
 */
package com.fenridex.laiba.ui.order;

class RefreshTrackRunnable implements Runnable {
    final XiadanTrackFragment fragment;

    RefreshTrackRunnable(XiadanTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.loadTrack();
    }
}

/*
 * Swipe listener that holds the track fragment and calls its loadTrack once per onRefresh, doing
 * nothing else.
 */
package com.fenridex.laiba.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on the track screen reloads the order track.
 */
class TrackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final XiadanTrackFragment owner;

    TrackRefreshListener(XiadanTrackFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadTrack();
    }
}

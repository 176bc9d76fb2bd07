package com.fenridex.laiba.ui.order;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh on the track screen reloads the order track.
 */
class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {

    final XiadanTrackFragment owner;

    RefreshListener2(XiadanTrackFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadTrack();
    }
}

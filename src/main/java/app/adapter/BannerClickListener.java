/*
 * Relays a click on one banner page to its adapter's page listener with that page's position,
 * dropping the click while no listener is set.
 */
package app.adapter;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final int position;
    final BannerPagerAdapter adapter;
    BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (adapter.pageClickListener != null)
            adapter.pageClickListener.onPageClicked(position);
    }
}

/*
 * Relays a row click to the adapter's listener with the order position captured at bind time, and
 * does nothing when no listener is set.
 */
package app.adapter;

import android.view.View;

class OrderClickListener implements View.OnClickListener {
    final int position;
    final TakeoutOrderAdapter adapter;

    OrderClickListener(TakeoutOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onOrderClick(position);
        }
    }
}

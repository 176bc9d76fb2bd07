/*
 * Turns a tap on a row of the fragment's order list into a launch of the detail screen, reading
 * that row's order from orderAdapter.
 */
package com.fenridex.laiba.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class XiadanOrderItemClickListener implements AdapterView.OnItemClickListener {
    final XiadanOrderFragment fragment;

    XiadanOrderItemClickListener(XiadanOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the tapped row.
        Intent intent = new Intent(fragment.getActivity(), XiadanDetailActivity.class);
        // The "order_id" key must match the key the detail screen reads.
        intent.putExtra("order_id", fragment.orderAdapter.getOrder(position).getOrderId());
        // getOrder(position) is looked up again here, so both extras come from the same row only
        // while the adapter's data stays unchanged between the two calls.
        intent.putExtra("type", fragment.orderAdapter.getOrder(position).getType());
        fragment.startActivity(intent);
    }
}

package com.fenridex.laiba.ui.order;

import android.content.Intent;

import app.adapter.TakeoutOrderAdapter;

class JiedanItemClickListener implements TakeoutOrderAdapter.OrderClickCallback {
    final JiedanOrderFragment fragment;

    JiedanItemClickListener(JiedanOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderClick(int position) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), JiedanDetailActivity.class);
        // position indexes adapter.orders directly, so it must match the list currently shown. The
        // detail screen receives the id under "order_id".
        intent.putExtra("order_id", fragment.adapter.orders.get(position).getOrderId());
        fragment.startActivity(intent);
    }
}

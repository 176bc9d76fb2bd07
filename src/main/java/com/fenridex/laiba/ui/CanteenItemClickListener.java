/*
 * Item-click handler for the canteen list. It saves the tapped canteen's id and name into the
 * activity's prefs, then finishes with RESULT_CANTEEN_CHOSEN so the caller can read them back.
 */
package com.fenridex.laiba.ui;

import android.view.View;
import android.widget.AdapterView;

class CanteenItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseCanteenActivity activity;

	CanteenItemClickListener(ChooseCanteenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes adapter.canteenList directly. parseInt throws NumberFormatException
		// if shopId is null or not an integer.
		activity.prefs.putInt("canteen_id",
				Integer.parseInt(activity.adapter.canteenList.get(position)
						.get("shopId")));
		activity.prefs.putString("canteen_name",
				activity.adapter.canteenList.get(position).get("shopName"));
		activity.setResult(ChooseCanteenActivity.RESULT_CANTEEN_CHOSEN);
		activity.finish();
	}

}

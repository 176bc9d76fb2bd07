/*
 * Runs when a dorm is tapped. It saves the school id and name held by DormListActivity, plus the
 * chosen dorm's id and name, into the location prefs. It then returns RESULT_OK with an address
 * extra and finishes.
 */
package com.fenridex.laiba.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.core.PrefsHelper;

class DormItemClickListener implements AdapterView.OnItemClickListener {

	final DormListActivity activity;

	DormItemClickListener(DormListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PrefsHelper prefs = PrefsHelper.getInstance(activity.getApplicationContext(),
				PrefsHelper.locationKey);
		prefs.putInt("sch_id", activity.schoolId);
		prefs.putString("sch_name", activity.schoolName);

		prefs.putInt("dorm_id", activity.adapter.dorms.get(position).getDorId());
		prefs.putString("dorm_name", activity.adapter.dorms.get(position).getDorName());

		Intent intent = new Intent();
		// The address joins the school name and the dorm name with one space; school "A" and dorm
		// "3" give "A 3".
		intent.putExtra("address", activity.schoolName + " "
				+ activity.adapter.dorms.get(position).getDorName());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish(); // 结束当前的activity的生命周期

	}

}

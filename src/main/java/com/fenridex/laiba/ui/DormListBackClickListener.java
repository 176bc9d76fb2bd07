/*
 * Click handler that closes the owning DormListActivity by calling finish.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class DormListBackClickListener implements View.OnClickListener {

	final DormListActivity activity;

	DormListBackClickListener(DormListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}

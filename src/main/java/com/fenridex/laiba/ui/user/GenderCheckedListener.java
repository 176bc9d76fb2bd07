/*
 * Keeps the activity's gender string in step with the radio group: the female button sets "2", and
 * any other id, including -1 from a cleared group, sets "1".
 */
package com.fenridex.laiba.ui.user;

import android.widget.RadioGroup;

import com.fenridex.laiba.R;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ModifyReceiveInfoActivity activity;

	GenderCheckedListener(ModifyReceiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.modify_receive_info_rb_female) {
			activity.gender = 2 + "";
		} else
			activity.gender = 1 + "";
	}
}

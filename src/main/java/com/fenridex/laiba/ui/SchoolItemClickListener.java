/*
 * Selecting a school saves its id and name to preferences, clears the stored canteen when the
 * school changed, and closes the list with RESULT_OK for the caller.
 */
package com.fenridex.laiba.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import app.core.PrefsHelper;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    private final SchoolListActivity activity;
    private final PrefsHelper prefs;

    SchoolItemClickListener(SchoolListActivity activity, PrefsHelper prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentSchoolText.setText(activity.schoolAdapter.schools.get(position) .getSchName());
        prefs.putInt("sch_id", activity.schoolAdapter.schools.get(position).getSchId());
        prefs.putString("sch_name", activity.schoolAdapter.schools.get(position).getSchName());
        // Compared against the school the screen opened with, so picking the same school keeps the
        // saved canteen.
        if (activity.currentSchoolId != activity.schoolAdapter.schools.get(position) .getSchId()) {
            prefs.putInt("canteen_id", 0);
            prefs.putString("canteen_name", "");
        }
        // Set before finish so the result reaches the starting activity.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();     // 关闭(销毁)当前页面
    }
}

/*
 * Filters the school list as the search text changes, showing only schools whose name contains the
 * typed text.
 */
package com.fenridex.laiba.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenridex.laiba.bean.School;

import java.util.ArrayList;
import java.util.List;

class SchoolSearchWatcher implements TextWatcher {
    private final SchoolListActivity activity;

    SchoolSearchWatcher(SchoolListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 根据用户输入内容，动态过滤学校列表
        List<School> searchSchools = new ArrayList<>();
        // Always filters the full activity.schools list rather than the previous result, so
        // deleting characters widens the match again; the match is case-sensitive.
        for (School school : activity.schools) {
            if (school.getSchName().contains(s)) {
                searchSchools.add(school);
            }
        }
        activity.schoolAdapter.schools = searchSchools;
        activity.schoolAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

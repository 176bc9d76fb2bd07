/*
 * Confirm handler for the address dialog: when a dormitory is chosen it saves the school and
 * dormitory to preferences, loads that dormitory's canteens and closes the dialog.
 */
package com.fenridex.laiba.ui;

import android.widget.Toast;

import com.fenridex.laiba.widget.AddressDialog;

class DormSelectListener implements AddressDialog.AddressCallback {
    private final Home2Activity activity;
    private final AddressDialog dialog;

    DormSelectListener(Home2Activity activity, AddressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {

        // A dorm id of 0 counts as nothing chosen, so the dialog stays open and only a toast is
        // shown.
        if (dialog.getDormId() != 0) {

            activity.prefs.putInt("sch_id", dialog.getSchoolId());
            activity.prefs.putString("sch_name", dialog.getSchoolName());
            activity.prefs.putInt("dorm_id", dialog.getDormId());
            activity.prefs.putString("dorm_name", dialog.getDormName());

            activity.fetchCanteensByDorm(dialog.getDormId());

            dialog.dismiss();
        } else {
            Toast.makeText(activity, "请选择宿舍楼", Toast.LENGTH_LONG).show();
        }
    }
}

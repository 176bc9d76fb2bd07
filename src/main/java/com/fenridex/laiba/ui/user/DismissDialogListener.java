/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button index
 * was clicked.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;


    DismissDialogListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

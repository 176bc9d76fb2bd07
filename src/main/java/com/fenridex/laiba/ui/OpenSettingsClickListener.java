/*
 * Click handler on the home screen that opens the settings screen with an explicit intent and
 * leaves the home screen beneath it.
 */
package com.fenridex.laiba.ui;

import android.content.Intent;
import android.view.View;

import com.fenridex.laiba.ui.user.SettingActivity;

class OpenSettingsClickListener implements View.OnClickListener {
    private final Home2Activity activity;

    OpenSettingsClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        // 跳转到设置界面
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }
}

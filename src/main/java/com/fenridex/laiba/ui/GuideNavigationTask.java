/*
 * Task for the splash screen that opens the guide screen and then finishes the splash, so back
 * does not return to it.
 */
package com.fenridex.laiba.ui;

import android.content.Intent;

class GuideNavigationTask implements Runnable {
    private final SplashActivity activity;

    GuideNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // 切换到引导界面
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
        activity.finish();

    }
}

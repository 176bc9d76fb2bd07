/*
 * Shows the launcher screen and, one second later, hands control over to GuideNavigationTask.
 */
package com.fenridex.laiba.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Launcher splash: after a short delay GuideNavigationTask opens the guide and finishes this screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Handler is created on the main thread here, so the task runs on the UI thread. No
        // layout is set.
        new Handler().postDelayed(new GuideNavigationTask(this), 1000);
    }
}

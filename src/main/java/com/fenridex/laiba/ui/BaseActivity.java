/*
 * Abstract base for the app's activities. The constructor creates uiHandler before any lifecycle
 * call, and onCreate colours the status bar unless turned off. onResume and onPause report each
 * visible period to Baidu Mobile Stats through StatService. Subclasses supply toolbar setup, view
 * lookup, list setup and message handling.
 */
package com.fenridex.laiba.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.baidu.mobstat.StatService;

import app.core.UiUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public Handler uiHandler;
    protected boolean statusBarEnabled = true;
    private long startTime;
    public BaseActivity() {
        uiHandler = new ActivityHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // A subclass that wants to keep its own status bar colour must set statusBarEnabled to
        // false before it calls super.onCreate.
        if (statusBarEnabled) {
            //设置状态栏颜色
            UiUtils.setStatusBarPrimary(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    protected abstract void initToolbar();

    protected abstract void findViews();

    protected abstract void setupList();

    protected abstract void handleMessage(Message msg);

}

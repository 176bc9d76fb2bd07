/*
 * Shows the about screen: onCreate inflates the layout, sets up the toolbar, looks up the two rows
 * and attaches a click listener to the update-check row. checkUpdate passes the work to a new
 * UpdateManager bound to this activity, and handleMessage ignores every message.
 */
package com.fenridex.laiba.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import app.core.UpdateManager;
import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.BaseActivity;

public class AboutLaibaActivity extends BaseActivity {

    // views
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout aboutLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_laiba);
        initToolbar();
        // findViews must run before setupList, because setupList reads checkUpdateLayout and would
        // throw a NullPointerException if it were still null.
        findViews();
        setupList();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.about_us);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new AboutLaibaFinishListener(this));
    }

    @Override
    protected void findViews() {
        checkUpdateLayout = findViewById(R.id.about_laiba_rl_check_update);
        aboutLayout = findViewById(R.id.about_laiba_rl_about);
    }

    @Override
    protected void setupList() {
        checkUpdateLayout.setOnClickListener(new AboutLaibaClickListener(this));
    }

    final void checkUpdate() {
        // Each call builds a new UpdateManager, so nothing is kept between checks.
        new UpdateManager(this).checkUpdate();
    }

    @Override
    protected void handleMessage(Message message) {

    }

}

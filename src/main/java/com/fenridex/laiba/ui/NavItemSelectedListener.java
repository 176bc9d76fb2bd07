/*
 * Handles taps in the home screen's navigation drawer: share closes the drawers and runs the share
 * a moment later, while the coupon, order, settings and feedback items each start their own
 * screen.
 */
package com.fenridex.laiba.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.fenridex.laiba.R;
import com.fenridex.laiba.ui.order.OrderActivity;
import com.fenridex.laiba.ui.user.DiscountCouponActivity;
import com.fenridex.laiba.ui.user.FeedBackActivity;
import com.fenridex.laiba.ui.user.SettingActivity;

class NavItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Package-visible so the delayed share task can reach shareApp through it.
     */
    final Home2Activity activity;

    NavItemSelectedListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        Intent intent = new Intent();

        switch (menuItem.getItemId()) {

            case R.id.nav_share_apk:
                // 分享应用
                activity.drawerLayout.closeDrawers();
                // The Handler binds to the current thread's looper, so shareApp runs there 300 ms
                // after the drawers start closing.
                new Handler().postDelayed(new DelayedDrawerAction(this), 300);
                break;
            case R.id.nav_discount:
                intent.setClass(activity, DiscountCouponActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.nav_order:
                intent.setClass(activity, OrderActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.nav_setting:
                intent.setClass(activity, SettingActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.nav_feed_back:
                // 投诉反馈
                intent.setClass(activity, FeedBackActivity.class);
                activity.startActivity(intent);
                break;
        }
        // Returning false means the tapped item is not shown as selected in the drawer.
        return false;
    }
}

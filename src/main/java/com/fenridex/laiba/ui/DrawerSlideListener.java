/*
 * Animates the home screen as its start drawer slides: the drawer grows and fades in while the
 * main content shifts right and shrinks about its left edge, and on Lollipop and later the status
 * bar color fades out.
 */
package com.fenridex.laiba.ui;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

class DrawerSlideListener implements DrawerLayout.DrawerListener {
    private final Home2Activity activity;

    DrawerSlideListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        View content = activity.drawerLayout.getChildAt(0);
        // scale runs from 1 when closed to 0 when open, and leftScale maps it to 1..0.6, so at
        // slideOffset 0.5 the content is 0.8, the drawer 0.85 with alpha 0.8, and the status bar
        // alpha 127.
        float scale = 1 - slideOffset;
        float endScale = 0.6f;
        float leftScale = (1 - endScale) * scale + endScale;
        // Only a drawer tagged START is animated; other drawers slide without these effects.
        if (drawerView.getTag().equals("START")) {

            float offset = drawerView.getMeasuredWidth() * (1 - scale);
            ViewHelper.setScaleX(drawerView, 1 - 0.3f * scale);
            ViewHelper.setScaleY(drawerView, 1 - 0.3f * scale);
            ViewHelper.setAlpha(drawerView, endScale + (1 - scale) * (1 - endScale));
            ViewHelper.setTranslationX(content, offset);
            ViewHelper.setPivotX(content, 0);
            ViewHelper.setPivotY(content, content.getMeasuredHeight() / 2);
            content.invalidate();
            ViewHelper.setScaleX(content, leftScale);
            ViewHelper.setScaleY(content, leftScale);
            // API 21 及以上，设置状态栏颜色
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.argb((int) (255 * scale), 255, 90, 74));
            }
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}

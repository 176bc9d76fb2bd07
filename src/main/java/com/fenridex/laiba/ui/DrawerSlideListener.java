package com.fenridex.laiba.ui;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import anim.ViewAnimUtils;

/**
 * Shrinks and shifts the content as the start drawer slides.
 */
class DrawerSlideListener implements DrawerLayout.DrawerListener {
    private final Home2Activity activity;

    DrawerSlideListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        View content = activity.drawerLayout.getChildAt(0);
        // Example at slideOffset 0.5: scale is 0.5 and content scales to 0.8. The drawer scales to
        // 0.85 with alpha 0.8.
        float scale = 1 - slideOffset;
        float endScale = 0.6f;
        // Runs from 1.0 when closed to 0.6 when fully open.
        float leftScale = (1 - endScale) * scale + endScale;
        // Only the drawer tagged "START" is animated.
        if (drawerView.getTag().equals("START")) {

            // Moves the content right by the drawer's visible width.
            float offset = drawerView.getMeasuredWidth() * (1 - scale);
            ViewAnimUtils.setScaleX(drawerView, 1 - 0.3f * scale);
            ViewAnimUtils.setScaleY(drawerView, 1 - 0.3f * scale);
            ViewAnimUtils.setAlpha(drawerView, endScale + (1 - scale) * (1 - endScale));
            ViewAnimUtils.setTranslationX(content, offset);
            // The pivot at the left edge and vertical middle keeps the shrinking content beside
            // the drawer.
            ViewAnimUtils.setPivotX(content, 0);
            ViewAnimUtils.setPivotY(content, content.getMeasuredHeight() / 2);
            content.invalidate();
            ViewAnimUtils.setScaleX(content, leftScale);
            ViewAnimUtils.setScaleY(content, leftScale);
            // API 21 及以上，设置状态栏颜色
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // The status bar colour fades to transparent as the drawer opens.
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

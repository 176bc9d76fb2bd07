/*
 * Shows the flying view when its animation starts; when it ends, it hides the view and empties the
 * overlay layer holding it.
 */
package com.fenridex.laiba.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

final class FlyEndListener implements Animation.AnimationListener {

    final View view;
    final ViewGroup parentView;

    FlyEndListener(View view, ViewGroup parentView) {
        this.view = view;
        this.parentView = parentView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        view.setVisibility(View.GONE);
        // Takes the view off the overlay so that no fly animation leaves a child behind.
        parentView.removeAllViews();
    }
}

/*
 * Keeps a RevealLayout's revealed flag in step with the Animator it is attached to, and writes
 * false once that animation ends. In this way the layout reads as hidden after the animation.
 */
package com.fenridex.laiba.widget;

import com.nineoldandroids.animation.Animator;

class RevealHideListener implements Animator.AnimatorListener {
    final RevealLayout revealLayout;

    RevealHideListener(RevealLayout revealLayout) {
        this.revealLayout = revealLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Only this callback acts, clearing revealLayout.revealed; the other three do nothing.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        revealLayout.revealed = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

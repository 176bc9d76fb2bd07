package com.fenridex.laiba.widget;

import com.nineoldandroids.animation.Animator;

class RevealShowListenerB implements Animator.AnimatorListener {
    final RevealLayout revealLayout;

    RevealShowListenerB(RevealLayout revealLayout) {
        this.revealLayout = revealLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Only this callback acts, setting revealLayout.revealed; the other three do nothing.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        revealLayout.revealed = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }
}

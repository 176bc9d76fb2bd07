/*
 * Deferred task that calls shareApp on the home screen held by the navigation listener it was
 * given.
 */
package com.fenridex.laiba.ui;

class DelayedDrawerAction implements Runnable {
    private final NavItemSelectedListener navListener;

    DelayedDrawerAction(NavItemSelectedListener navListener) {
        this.navListener = navListener;
    }

    @Override
    public void run() {
        navListener.activity.shareApp();
    }
}

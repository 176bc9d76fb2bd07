/*
 * Closes the About screen when its view is clicked, by calling finish on the AboutLaibaActivity it
 * was given.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class AboutLaibaFinishListener implements View.OnClickListener {
    final AboutLaibaActivity activity;
    
    AboutLaibaFinishListener( AboutLaibaActivity act ) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click listener for the home screen that does nothing when clicked; the activity it stores is
 * never read.
 */
package com.fenridex.laiba.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    private final Home2Activity activity;

    EmptyClickListener(Home2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {


    }
}

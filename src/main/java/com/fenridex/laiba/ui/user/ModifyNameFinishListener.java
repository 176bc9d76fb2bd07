/*
 * Closes ModifyNameActivity when its view is clicked, by calling finish on the activity it was
 * given.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class ModifyNameFinishListener implements View.OnClickListener {
    final ModifyNameActivity activity;
    
    ModifyNameFinishListener( ModifyNameActivity act ) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

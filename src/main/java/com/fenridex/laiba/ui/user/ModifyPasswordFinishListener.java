/*
 * Closes ModifyPasswordActivity when its view is clicked, by calling finish on the activity it was
 * given.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class ModifyPasswordFinishListener implements View.OnClickListener {
    final ModifyPasswordActivity activity;
    
    ModifyPasswordFinishListener( ModifyPasswordActivity act ) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

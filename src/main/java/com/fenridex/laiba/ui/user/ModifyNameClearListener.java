/*
 * Empties the name field and resets activity.newName to an empty string, so the stored value
 * matches what the field shows.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class ModifyNameClearListener implements View.OnClickListener {
    final ModifyNameActivity activity;
    
    ModifyNameClearListener( ModifyNameActivity act ) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.nameEdit.setText("");
        activity.newName = "";
    }
}

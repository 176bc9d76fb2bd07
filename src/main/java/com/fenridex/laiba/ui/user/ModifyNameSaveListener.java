/*
 * Copies the field's current text into activity.newName before calling submitName, so newName
 * always holds the last submitted text, which ModifyNameCallback also reads.
 */
package com.fenridex.laiba.ui.user;

import android.view.View;

class ModifyNameSaveListener implements View.OnClickListener {
    final ModifyNameActivity activity;
    
    ModifyNameSaveListener( ModifyNameActivity act ) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.newName = activity.nameEdit.getText().toString();
        activity.submitName(activity.newName);
    }
}

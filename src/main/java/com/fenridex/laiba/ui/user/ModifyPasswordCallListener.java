/*
 * Starts a phone call to the fixed tel: number when the dialog button is pressed. ACTION_CALL
 * dials at once rather than opening the dialer, and it needs the CALL_PHONE permission.
 */
package com.fenridex.laiba.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ModifyPasswordCallListener implements DialogInterface.OnClickListener {
    final ModifyPasswordActivity activity;
    
    ModifyPasswordCallListener( ModifyPasswordActivity act ) {
        activity = act;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000000"));
        activity.startActivity(intent);
    }
}

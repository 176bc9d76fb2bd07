/*
 * Dialog button handler that starts a direct phone call to the number in
 * XiadanDetailActivity.phone, whichever button was pressed; ACTION_CALL needs the CALL_PHONE
 * permission.
 */
package com.fenridex.laiba.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {
    final XiadanDetailActivity activity;
    CallPhoneListener(XiadanDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.activity.phone));
        this.activity.startActivity(intent);
    }
}

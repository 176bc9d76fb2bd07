/*
 * Closes the dialog whose button was clicked and does nothing else. The UpdateManager it holds is
 * never touched here.
 */
package app.core;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    DismissListener(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

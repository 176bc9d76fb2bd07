/*
 * Sets the owning UpdateManager's downloadCancelled flag when its dialog button is clicked.
 * DownloadRunnable checks that flag before each read.
 */
package app.core;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    CancelListener(UpdateManager updateManager) {
        owner = updateManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.downloadCancelled = true;
    }
}

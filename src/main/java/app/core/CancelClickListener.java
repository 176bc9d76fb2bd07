/*
 * Turns a dialog button click into ConfirmCallback.onCancel. UiUtils.showConfirmDialog puts it on
 * the negative button, and the dialog and button index are never consulted.
 */
package app.core;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final UiUtils.ConfirmCallback callback;

    CancelClickListener(UiUtils.ConfirmCallback confirmcallback) {
        super();
        callback = confirmcallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.onCancel();
    }
}

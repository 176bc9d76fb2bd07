/*
 * Turns a dialog button click into ConfirmCallback.onConfirm. UiUtils.showConfirmDialog puts it on
 * the positive button, so confirming runs the caller's action.
 */
package app.core;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final UiUtils.ConfirmCallback callback;
    ConfirmClickListener(UiUtils.ConfirmCallback confirmcallback) {
        super();
        callback = confirmcallback;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        callback.onConfirm();
    }
}

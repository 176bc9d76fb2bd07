/*
 * Handler that passes each received message to the owning fragment's dispatchMessage, running it
 * on the looper this handler was created on.
 */
package com.fenridex.laiba.ui;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler {
    private final BaseHandlerFragment fragment;

    FragmentMessageHandler(BaseHandlerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.dispatchMessage(msg);
    }
}

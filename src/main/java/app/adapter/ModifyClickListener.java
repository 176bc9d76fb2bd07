/*
 * Click handler for a receive-info row's modify icon: it forwards its row position to the
 * adapter's listener as a modify click, and ignores clicks when no listener is set.
 */
package app.adapter;

import android.view.View;

class ModifyClickListener implements View.OnClickListener {

    final ReceiveInfoAdapter adapter;
    final int position;


    ModifyClickListener(ReceiveInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onModifyClick(position);
        }
    }
}

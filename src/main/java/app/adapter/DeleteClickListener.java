/*
 * Click handler for a receive-info row's delete button: it passes its bound row position to the
 * adapter's listener, and does nothing when no listener is set.
 */
package app.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final ReceiveInfoAdapter adapter;
    final int position;


    DeleteClickListener(ReceiveInfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDeleteClick(position);
        }
    }
}

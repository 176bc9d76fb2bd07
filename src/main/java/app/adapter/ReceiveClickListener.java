/*
 * Click handler for a meal delivery card's receive button: it reports the card's position to the
 * adapter's item listener, or does nothing when no listener has been set.
 */
package app.adapter;

import android.view.View;

class ReceiveClickListener implements View.OnClickListener {

    final MealDeliveryAdapter adapter;
    final int position;


    ReceiveClickListener(MealDeliveryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener  != null) {
            adapter.listener.onItemClick(position);
        }
    }
}

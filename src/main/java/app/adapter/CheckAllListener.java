/*
 * Handles the header's check-all box: checking clears all counts and then gives the first dish of
 * each day count 1, while unchecking just clears them. Both paths notify the cart and redraw the
 * whole list, and changes made during binding are ignored through suppressCallback.
 */
package app.adapter;

import android.widget.CompoundButton;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final BreakfastAdapter adapter;
    CheckAllListener(BreakfastAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (!adapter.suppressCallback) {
            if (isChecked) {
                adapter.resetCounts();
                for (int i = 0; i < adapter.breakfastList.size(); i++) {
                    adapter.breakfastList.get(i).getDishList()
                            .get(0).setCount(1);
                    adapter.callback.increaseCount();
                }
                adapter.allChecked = true;
            } else {
                adapter.resetCounts();
                adapter.allChecked = false;
            }
            adapter.notifyDataSetChanged();
            adapter.callback.refreshBottomBar();
        }
    }
}

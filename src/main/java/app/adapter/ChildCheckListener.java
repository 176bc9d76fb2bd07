/*
 * Handles one dish row's check box, ignoring changes made during binding. Checking sets that
 * dish's count to 1 with one increase; unchecking zeroes it and reports one decrease per unit, so
 * a count of 2 gives two calls. Then the check-all state is recomputed and only the header and
 * this row are redrawn before the cart's bottom bar refreshes.
 */
package app.adapter;

import android.widget.CompoundButton;

import com.fenridex.laiba.bean.Breakfast;

class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Breakfast breakfast;
    final int childId;
    final int position;
    final BreakfastAdapter adapter;
    ChildCheckListener(BreakfastAdapter adapter, Breakfast breakfast, int childId, int position) {
        this.adapter = adapter;
        this.breakfast = breakfast;
        this.childId = childId;
        this.position = position;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

        if (!adapter.suppressCallback) {
            if (isChecked) {
                breakfast.getDishList().get(childId).setCount(1);
                adapter.callback.increaseCount();
            } else {

                int original = breakfast.getDishList().get(
                        childId).getCount();
                breakfast.getDishList().get(childId).setCount(
                        0);
                for (int i = 0; i < original; i++) {
                    adapter.callback.decreaseCount();
                }
            }
            adapter.updateAllChecked();
            adapter.notifyItemChanged(0);
            adapter.notifyItemChanged(position);
            adapter.callback.refreshBottomBar();
        }
    }
}

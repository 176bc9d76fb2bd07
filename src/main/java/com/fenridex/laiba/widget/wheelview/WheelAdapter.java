/*
 * Wraps a fixed array for WheelView, which asks it only for the count and for an item's text.
 */
package com.fenridex.laiba.widget.wheelview;

import android.content.Context;

/**
 * The items of a WheelView, shown by their toString().
 */
public class WheelAdapter<T> {
    private T[] items;

    /**
     * The context is not needed here: the WheelView draws the item texts itself.
     */
    public WheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // String.valueOf turns a null entry into the text "null" rather than throwing.
        return String.valueOf(items[index]);
    }
}

/*
 * oldValue and newValue are item indexes, and WheelView calls this only when they differ.
 */
package com.fenridex.laiba.widget.wheelview;

/**
 * Told when the current item of a WheelView changes.
 */
public interface WheelScrollListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

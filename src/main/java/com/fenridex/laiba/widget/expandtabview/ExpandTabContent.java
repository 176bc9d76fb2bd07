/*
 * Callbacks that ExpandTabView sends to a tab's content view when its popup is shown and when it
 * is hidden.
 */
package com.fenridex.laiba.widget.expandtabview;

public interface ExpandTabContent {

    /**
     * 显示
     */
    void onShow();

    /**
     * 隐藏
     */
    void onHide();
}

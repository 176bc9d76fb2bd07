/*
 * Handles a click on one of ExpandTabView's tab buttons. It unchecks the previously selected
 * button if that is a different one, records the clicked button and its tagged index, then lets
 * togglePopup open, close or switch the popup.
 */
package com.fenridex.laiba.widget.expandtabview;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener implements View.OnClickListener {
    final ExpandTabView expandTabView;

    ToggleClickListener(ExpandTabView expandTabView) {
        this.expandTabView = expandTabView;
    }

    @Override
    public void onClick(View v) {
        ToggleButton tButton = (ToggleButton) v;
        if (expandTabView.selectedButton != null && expandTabView.selectedButton != tButton) {
            expandTabView.selectedButton.setChecked(false);
        }
        expandTabView.selectedButton = (ToggleButton) v;
        expandTabView.currentIndex = (Integer) expandTabView.selectedButton.getTag();
        expandTabView.togglePopup();
        // ToggleButton flips its state before onClick runs, so only clicks that leave the button
        // checked are reported, that is openings and switches.
        if (expandTabView.buttonClickListener != null && tButton.isChecked()) {
            expandTabView.buttonClickListener.onButtonClick(expandTabView.currentIndex);
        }
    }
}

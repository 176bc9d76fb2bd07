/*
 * Keeps activity.clearIcon in step with the field's text. Only afterTextChanged acts, since it
 * sees the final text after every edit, including an edit that empties the field.
 */
package com.fenridex.laiba.ui.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon while the name field holds text and hides it when the field is empty.
 */
class ModifyNameTextWatcher implements TextWatcher {
    final ModifyNameActivity activity;
    
    ModifyNameTextWatcher( ModifyNameActivity act ) {
        activity = act;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden icon also gives up its space in the layout.
        activity.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

package com.obroria.android.ui.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Colours the add-label confirm button red while the typed label is not blank, grey otherwise.
 */
class LabelTextWatcher implements TextWatcher {
    final AddLabelDialog owner;

    LabelTextWatcher(AddLabelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so spaces alone keep the button grey. owner.confirmButton
        // must exist before any text changes.
        owner.confirmButton.setTextColor(Color.parseColor(TextUtils.isEmpty(s.toString().trim()) ? "#898989" : "#FF5A5F"));
    }
}

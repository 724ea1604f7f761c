/*
 * Hands each non-blank edit of the watched address text to the activity's search. Only the
 * after-change callback acts, so one search runs per edit.
 */
package com.obroria.android.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Searches again whenever the typed address changes and is not blank.
 */
class AccurateLocTextWatcher implements TextWatcher {
    final AccurateLocActivity activity;

    AccurateLocTextWatcher(AccurateLocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means a cleared field, or text made only of spaces, starts no search.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            activity.search();
        }
    }
}

/*
 * Sends the trimmed label to the dialog's callback when the keyboard's Done action fires and the
 * text isn't blank; other actions and blank text do nothing, and the dialog is not dismissed here.
 */
package com.obroria.android.ui.dialog;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AddLabelEditorActionListener implements TextView.OnEditorActionListener {
    final AddLabelDialog owner;

    AddLabelEditorActionListener(AddLabelDialog addLabelDialog) {
        owner = addLabelDialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!TextUtils.isEmpty(owner.input.getText().toString().trim())) {
                if (owner.callback != null) {
                    owner.callback.onSelected(owner.input.getText().toString().trim());
                }
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}

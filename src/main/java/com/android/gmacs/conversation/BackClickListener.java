/*
 * Runs the host activity's back action when the title bar's back control is tapped, then hides the
 * soft keyboard for the tapped view's window.
 */
package com.android.gmacs.conversation;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BackClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BackClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // activity is null unless the host is a BaseActivity, so other hosts do nothing here.
        if (fragment.activity != null) {
            fragment.activity.onBackPressed();
            InputMethodManager imm = (InputMethodManager) this.fragment.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}

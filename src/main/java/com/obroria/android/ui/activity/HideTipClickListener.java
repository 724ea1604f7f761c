/*
 * When clicked, stores false under the "isShow" key of the given SharedPreferences. It uses
 * commit() so the write is finished before the handler returns.
 */
package com.obroria.android.ui.activity;

import android.content.SharedPreferences;
import android.view.View;

class HideTipClickListener implements View.OnClickListener {
    final MainActivity activity;
    final SharedPreferences preferences;

    HideTipClickListener(MainActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        preferences.edit().putBoolean("isShow", false).commit();
    }
}

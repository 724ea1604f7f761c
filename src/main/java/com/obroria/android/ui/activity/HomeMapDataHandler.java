/*
 * Receives a list of age maps, adds it to the age adapter and then restores the filter selection
 * from the saved config.
 */
package com.obroria.android.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.HashMap;

class HomeMapDataHandler extends Handler {

    final HomeMapActivity activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.what is not checked, so every message is treated as carrying this list type.
        List<HashMap<String, String>> listAge = (List<HashMap<String, String>>) msg.obj;
        activity.ageAdapter.addData(listAge);
        activity.restoreFilterFromConfig();
    }

    HomeMapDataHandler(HomeMapActivity activity) {
        this.activity = activity;
    }
}

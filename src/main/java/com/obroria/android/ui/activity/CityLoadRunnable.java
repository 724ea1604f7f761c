/*
 * Loads the city list into CityActivity.cityList and then wakes the activity's handler with
 * message 1, so that CityHandler builds the adapter.
 */
package com.obroria.android.ui.activity;

import android.os.Message;

import com.obroria.android.common.config.LocalOptions;

class CityLoadRunnable implements Runnable {
    final CityActivity cityActivity;

    CityLoadRunnable(CityActivity cityActivity) {
        this.cityActivity = cityActivity;
    }

    @Override
    public void run() {
        cityActivity.cityList = LocalOptions.getCitys();
        // For a null or empty list no message is sent, so the list view keeps whatever adapter it
        // had.
        if (cityActivity.cityList != null && cityActivity.cityList.size() > 0) {
            Message message = new Message();
            message.what = 1;
            cityActivity.handler.sendMessage(message);
        }
    }
}

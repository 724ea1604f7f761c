/*
 * Fills CityActivity's list once the city data is loaded. A message whose what is 1 builds a
 * SelectCityAdapter over cityList, marking cityName, and sets it on listView.
 */
package com.obroria.android.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.obroria.android.ui.adapter.SelectCityAdapter;

class CityHandler extends Handler {
    final CityActivity cityActivity;

    CityHandler(CityActivity cityActivity) {
        this.cityActivity = cityActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == 1) {
            cityActivity.cityAdapter = new SelectCityAdapter(cityActivity, cityActivity.cityList, cityActivity.cityName);
            cityActivity.listView.setAdapter(cityActivity.cityAdapter);//绑定数据适配器
        }
    }
}

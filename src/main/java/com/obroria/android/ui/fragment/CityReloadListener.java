/*
 * Reload handler that FragmentHomeList attaches to the NO_DATA error page: pressing reload opens
 * the city screen so another city can be chosen.
 */
package com.obroria.android.ui.fragment;

import android.content.ContentValues;

import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.view.ErrorPage;

class CityReloadListener implements ErrorPage.OnReloadListener {

    final FragmentHomeList fragment;

    CityReloadListener(FragmentHomeList reloadListener) {
        fragment = reloadListener;
    }

    @Override
    public void onReload() {
        ContentValues values = new ContentValues();
        // The city is read when reload is pressed, not when the listener is built, so it reflects
        // the latest value in HomeListConfig.
        values.put("city", HomeListConfig.cityName);
        Navigator.navigate(fragment.getActivity(), "cityActivity", values, 106);
    }
}

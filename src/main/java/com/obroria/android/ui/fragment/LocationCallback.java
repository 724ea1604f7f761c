/*
 * Receives the location result that FragmentHomeList.loadData asked for. On success it matches the
 * reported city against LocalOptions.getCitys() and stores the match in HomeListConfig and
 * HomeFragment. Otherwise it falls back to Beijing, with city id 12, through setDefaultCity. It
 * then posts the city id for region loading, records the raw location in LocalOptions and loads
 * page one. On failure it shows the no-network error page, whose reload calls loadData again and
 * so retries location.
 */
package com.obroria.android.ui.fragment;

import android.text.TextUtils;

import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.location.GeoPoint;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.model.CityOption;
import com.obroria.android.ui.view.ErrorPage;

class LocationCallback implements LocationManager.LocationListener {

    final FragmentHomeList fragment;

    LocationCallback(FragmentHomeList locationCallback) {
        fragment = locationCallback;
    }

    @Override
    public void onLocationSuccess(GeoPoint location, String city) {
        // A null or empty city name goes straight to the default city, and HomeListConfig keeps
        // its old city.
        if (!TextUtils.isEmpty(city)) {
            String target = city;
            boolean hasMatchCity = false;
            // A trailing 市 is trimmed to match option names. For example, 北京市 becomes 北京, the name
            // setDefaultCity uses.
            if (target.endsWith("市")) {
                target = target.substring(0, target.length() - 1);
            }
            // The first option with the same name wins. Its coordinates come from the actual fix,
            // not from the city option.
            for (CityOption info : LocalOptions.getCitys()) {
                if (target.equals(info.name)) {
                    HomeListConfig.cityName = info.name;
                    HomeListConfig.cityCode = CityCodeUtil.getCityCode(info.name);
                    HomeFragment.cityName = info.name;
                    HomeFragment.compareName = info.compareName;
                    HomeFragment.cityId = info.id;
                    HomeFragment.cityLat = String.valueOf(location.getLatitude());
                    HomeFragment.cityLng = String.valueOf(location.getLongitude());
                    hasMatchCity = true;
                    break;
                }
            }
            if (hasMatchCity) {
                HomeFragment.getCityTv().setText(HomeFragment.cityName);
                fragment.postCityEvent(HomeFragment.cityId);
            } else {
                // With no match, HomeListConfig is set here too, so the request in loadPage uses
                // the default city.
                HomeListConfig.cityName = "北京";
                HomeListConfig.cityCode = CityCodeUtil.getCityCode("北京");
                fragment.setDefaultCity();
                fragment.postCityEvent("12");
            }
        } else {
            fragment.setDefaultCity();
            fragment.postCityEvent("12");
        }

        // The raw reported city and its fix are always recorded, even when the default city was
        // chosen for the list.
        LocalOptions.currentCity = city;
        LocalOptions.locationCityCode = CityCodeUtil.getCityCode(city);
        LocalOptions.currentLat = String.valueOf(location.getLatitude());
        LocalOptions.currentLng = String.valueOf(location.getLongitude());

        // Every successful location, matched or not, ends in a page-one load.
        fragment.loadPage(1);
    }

    @Override
    public void onLocationFailed(String msg) {
        CityCodeUtil.showToast("定位失败，请检查定位权限");
        fragment.showErrorPage(ErrorPage.ErrorType.NO_NETWORK);
        // Ends a pull-to-refresh that started this location request, so the header does not stay
        // open.
        if (fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.refreshComplete();
        }
    }
}

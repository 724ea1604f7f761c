// Stands in for the Baidu Map SDK's GeoCoder (com.baidu.mapapi.search.geocode). Reverse geocoding
// answers, on the main thread, the address of the nearest street of a small table (the streets of
// the app's regions, as the API server stand-in has them) within PLACE_RADIUS_KM, as
// city + district + street; farther from all of them the answer is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    static final double PLACE_RADIUS_KM = 20;
    /** city, district, street, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"北京市", "朝阳区", "望京", 39.9319, 116.4536},
            {"北京市", "朝阳区", "三里屯", 39.9419, 116.4636},
            {"北京市", "朝阳区", "国贸", 39.9519, 116.4736},
            {"北京市", "海淀区", "中关村", 39.9693, 116.3085},
            {"北京市", "海淀区", "五道口", 39.9793, 116.3185},
            {"北京市", "东城区", "东直门", 39.9388, 116.4260},
            {"北京市", "东城区", "王府井", 39.9488, 116.4360},
            {"上海市", "浦东新区", "陆家嘴", 31.2315, 121.5547},
            {"上海市", "浦东新区", "张江", 31.2415, 121.5647},
            {"上海市", "徐汇区", "徐家汇", 31.1985, 121.4465},
            {"上海市", "徐汇区", "漕河泾", 31.2085, 121.4565},
            {"广州市", "天河区", "珠江新城", 23.1346, 113.3712},
            {"广州市", "天河区", "体育西", 23.1446, 113.3812},
            {"深圳市", "南山区", "科技园", 22.5429, 113.9405},
            {"深圳市", "南山区", "蛇口", 22.5529, 113.9505},
            {"杭州市", "西湖区", "文三路", 30.2692, 120.1400},
            {"杭州市", "西湖区", "黄龙", 30.2792, 120.1500}};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng p = option.location;
        double best = PLACE_RADIUS_KM;
        for (Object[] place : PLACES) {
            double km = distanceKm(p.latitude, p.longitude, (Double) place[3], (Double) place[4]);
            if (km <= best) {
                best = km;
                result.address = place[0] + "" + place[1] + place[2];
            }
        }
        if (result.address == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        // Returns true even when no place is found or no listener is set; the SDK's true means
        // only that the search was sent.
        return true;
    }

    /**
     * Here this only drops the listener, so a pending answer is never delivered and later searches
     * still run; the SDK's destroy releases the search itself.
     */
    public void destroy() {
        listener = null;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

/*
 * Wraps the Baidu location SDK to get single fixes. requestLocation builds a fresh LocationClient
 * set for GPS, bd09ll coordinates, address lookup and no repeat, and its callback stops the client
 * after the first result. Successful fixes are stored in lastLocation before the listener hears of
 * them, so getLastLocation returns the newest success, while failures leave it unchanged.
 */
package com.obroria.android.common.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obroria.core.util.AppContext;

/**
 * The app's location source: one Baidu fix per request, kept as the last location. Listeners are
 * called on the main thread.
 */
public class LocationManager {
    private static LocationManager instance;
    private GeoPoint lastLocation;

    public interface LocationListener {
        void onLocationSuccess(GeoPoint location, String city);

        void onLocationFailed(String msg);
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /** The last fix, or null before the first one. */
    public GeoPoint getLastLocation() {
        return lastLocation;
    }

    public void requestLocation(final LocationListener listener) {
        final LocationClient client = new LocationClient(AppContext.context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // A scan span of 0 asks the SDK for a single fix instead of periodic updates.
        option.setScanSpan(0);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping here ends the client created for this request, so each requestLocation
                // call uses its own client.
                client.stop();
                int type = location.getLocType();
                // Only GPS, network and offline fix types count as success. Any other type code
                // goes to onLocationFailed, with the numeric type in the message.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation) {
                    // Stored before the listener is called, so a listener that reads
                    // getLastLocation already sees this fix.
                    lastLocation = new GeoPoint(location.getLatitude(), location.getLongitude(), location.getCity());
                    listener.onLocationSuccess(lastLocation, location.getCity());
                } else {
                    listener.onLocationFailed("location failed: " + type);
                }
            }
        });
        client.start();
    }
}

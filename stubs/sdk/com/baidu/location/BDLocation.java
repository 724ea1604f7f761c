// Stands in for the Baidu Location SDK's BDLocation (com.baidu.location): one fix, built by the
// stand-in LocationClient from an android.location.Location. The city is the nearest city of a
// small table within CITY_RADIUS_KM (the real SDK asks Baidu's servers); none is null.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    static final double CITY_RADIUS_KM = 80;
    /** name, latitude, longitude of the cities the stand-in can name. */
    private static final Object[][] CITIES = {
            {"北京市", 39.9042, 116.4074}, {"上海市", 31.2304, 121.4737}, {"广州市", 23.1291, 113.2644},
            {"深圳市", 22.5431, 114.0579}, {"杭州市", 30.2741, 120.1551}, {"南京市", 32.0603, 118.7969},
            {"天津市", 39.3434, 117.3616}, {"成都市", 30.5728, 104.0668}, {"武汉市", 30.5928, 114.3055},
            {"西安市", 34.3416, 108.9398}, {"重庆市", 29.5630, 106.5516}, {"苏州市", 31.2989, 120.5853}};

    private final int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String city;

    BDLocation(int locType) {
        this.locType = locType;
    }

    static BDLocation fromFix(android.location.Location fix) {
        BDLocation location = new BDLocation(
                "gps".equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation);
        // Latitude and longitude are copied unconverted from the Android fix, whereas the Baidu
        // SDK gives them in the coordinate type set with setCoorType, such as gcj02.
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        double best = CITY_RADIUS_KM;
        for (Object[] c : CITIES) {
            double km = distanceKm(location.latitude, location.longitude, (Double) c[1], (Double) c[2]);
            if (km <= best) {
                best = km;
                location.city = (String) c[0];
            }
        }
        return location;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }
}

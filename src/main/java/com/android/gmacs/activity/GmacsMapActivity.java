/*
 * Location screen with two modes, chosen in initData from intent extras. Given latitude and
 * longitude, it shows a fixed marker with a popup filled from the address extra or a reverse
 * geocode, and the right button opens an external map app. Without them, it starts the location
 * client under a loading dialog and a timeout, centres on the first fix, and re-geocodes the point
 * under the screen centre after each map move. In that mode the right button returns the address
 * and coordinates. onGetReverseGeoCodeResult ends each lookup through finishLocating.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.gmacs.R;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;
import com.android.gmacs.view.ActionDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GmacsMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * Used for the first timeout post in initData; ReverseGeoTask re-posts the same runnable with
     * its own 60000 ms literal.
     */
    private final long timeoutMillis = 60000;
    /**
     * This field and timeoutHandler are created only in location-pick mode and stay null when a
     * target point is given, which is why finishLocating and onDestroy check both.
     */
    Runnable timeoutRunnable;
    Handler timeoutHandler;
    ActionDialog loadingDialog;
    /**
     * Set by MapLoadedCallback to half the map view's size; MapStatusListener projects it to find
     * the coordinate under the fixed marker image.
     */
    Point screenCenter = null;
    LocationClient locationClient = null;
    /**
     * Registered in startLocation; both LocationReceiver and finishLocating unregister it once a
     * fix or result arrives.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();
    MapView mapView;
    BaiduMap baiduMap;
    View markerImage;
    View mapPopupFrame;
    TextView mapPopupText;

    View mapPopupProgress;
    /**
     * 是否是显示目标位置
     */
    private boolean hasTargetLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gmacs_activity_map);
    }

    @Override
    protected void initViews() {
        setTitle("位置信息");
        markerImage = findViewById(R.id.imageview);

        mapPopupFrame = findViewById(R.id.framelayout_map_pop);
        mapPopupText = (TextView) findViewById(R.id.textview_map_pop);
        mapPopupProgress = findViewById(R.id.progressbar_map_pop);
        mapView = (MapView) findViewById(R.id.mapview);
        titleBar.setRightText("发送");
        // In target mode, initData replaces this label.
        titleBar.setRightTextListener(new MapClickListener(this));

        baiduMap = mapView.getMap();
        // 设定地图初始大小

        MapStatusUpdate mapStatus = MapStatusUpdateFactory.zoomTo(17);
        // Zoom level 17 is applied before any point is known, so both modes open close in.
        baiduMap.setMapStatus(mapStatus);
        // The loaded callback pins the map target to the view centre, which location-pick mode
        // relies on.
        baiduMap.setOnMapLoadedCallback(new MapLoadedCallback(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        address = intent.getStringExtra("address");
        double longitude = intent.getDoubleExtra("longitude", -1.0);
        double latitude = intent.getDoubleExtra("latitude", -1.0);
        // -1.0 is the default for a missing extra, so target mode needs both extras. A point with
        // either coordinate equal to -1.0 is handled as if no point were given.
        hasTargetLocation = longitude != -1.0 && latitude != -1.0;
        // 显示固定位置
        if (hasTargetLocation) {
            titleBar.setRightText("详情");

            // Earlier overlays are removed so only this marker is shown.
            baiduMap.clear();
            LatLng latLng = new LatLng(latitude, longitude);
            // Kept so confirmLocation can build the geo: URI from the target point.
            currentLatitude = latitude;
            currentLongitude = longitude;
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.gmacs_map_marker);
            MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor).zIndex(5);
            baiduMap.addOverlay(options);

            mapPopupFrame.setVisibility(View.GONE);
            // The layout's popup is hidden and replaced by a newly inflated one shown as an
            // InfoWindow at the point; mapPopupText now points into that view, while
            // mapPopupProgress still refers to the layout's.
            mapPopupFrame = getLayoutInflater().inflate(R.layout.gmacs_widget_map_pop, null);
            mapPopupText = (TextView) mapPopupFrame.findViewById(R.id.textview_map_pop);

            InfoWindow popup = new InfoWindow(mapPopupFrame, latLng, 0);
            baiduMap.showInfoWindow(popup);

            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
            baiduMap.animateMapStatus(mapStatus);
            // 反向地理编码
            if (TextUtils.isEmpty(address)) {
                // When no address extra is given, onGetReverseGeoCodeResult later fills the popup
                // through finishLocating.
                reverseGeocode(latLng);
            } else
                mapPopupText.setText(address);
        } else {
            timeoutHandler = new Handler();
            timeoutRunnable = new LocationTimeoutTask(this);
            // If no lookup ends within timeoutMillis, LocationTimeoutTask dismisses the dialog and
            // closes the screen.
            timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);

            markerImage.setVisibility(View.VISIBLE);
            // The send button stays disabled until finishLocating has a result.
            titleBar.rightView.setClickable(false);
            loadingDialog = new ActionDialog.ActionDialogBuilder(this, 4).
                    setMessage("获取中,请稍候").setCancelListener(new DialogCancelListener(this)).create();
            loadingDialog.show();

            startLocation();
            // These listeners are set only in this mode, so dragging the map re-geocodes only
            // while picking a location.
            baiduMap.setOnMapTouchListener(mapTouchListener);
            baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
        }
    }

    /**
     * Requests bd09ll coordinates with GPS, address and direction, scanning every 1000 ms;
     * LocationReceiver stops the client after the first accepted fix.
     */
    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Runs after every reverse geocode, whether it succeeded or failed. It shows the address, or
     * when it is empty shows "latitude,longitude" such as "39.9,116.4". It then re-enables the
     * send button, cancels the pending timeout and stops the location client. A later call only
     * repeats the stop and unregister.
     */
    private void finishLocating() {

        mapPopupFrame.setVisibility(View.VISIBLE);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();

        mapPopupText.setVisibility(View.VISIBLE);
        mapPopupProgress.setVisibility(View.GONE);
        if (TextUtils.isEmpty(address))
            mapPopupText.setText(currentLatitude + "," + currentLongitude);
        else
            mapPopupText.setText(address);
        titleBar.rightView.setClickable(true);

        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        if (locationClient != null && locationReceiver != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationReceiver);
        }
    }

    /**
     * In target mode, opens a geo: URI at zoom 16, such as "geo:39.9,116.4?z=16", and shows a
     * toast if no app can take it. Otherwise it returns the last geocoded address and coordinates
     * with RESULT_OK and closes. address is null there when the last lookup failed.
     */
    final void confirmLocation() {
        if (hasTargetLocation) {
            // 跳转到系统地图
            try {
                Uri uri = Uri.parse("geo:" + currentLatitude + "," + currentLongitude + "?z=16");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showToast("没有执行该操作的应用程序");
            }
        } else {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.putExtra("address", address);
            intent.putExtra("longitude", currentLongitude);
            intent.putExtra("latitude", currentLatitude);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Inner class, so it reads mapView, baiduMap and locationClient straight from the activity.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first fix is used: it centers the map, unregisters this receiver and starts
            // the address lookup. Only GPS, network and offline types count as a fix.
            if (location != null && mapView != null && (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation)) {
                try {
                    MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                            .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                    MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                    baiduMap.setMyLocationConfigeration(config);

                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(mapStatus);

                    // Stopping here keeps the fixes that arrive about every second from
                    // recentering the map again.
                    locationClient.unRegisterLocationListener(locationReceiver);
                    locationClient.stop();
                    reverseGeocode(latLng);
                } catch (Exception e) {
                    // Any failure while applying the fix shows a toast and closes the screen.
                    Logger.error(tag, e.getMessage());
                    ToastUtils.showToast("百度地图初始化失败!");
                    finish();
                }
            } else {
                // A fix of another type only shows a toast and leaves the client running, so a
                // later scan can still succeed before the timeout.
                ToastUtils.showToast("定位失败");
            }
        }

    }

    /**
     * Created with the activity but registered only in location-pick mode.
     */
    BaiduMap.OnMapTouchListener mapTouchListener = new MapTouchListener(this);

    /**
     * Created lazily in reverseGeocode, reused for later lookups, and destroyed in onDestroy.
     */
    private GeoCoder geoCoder = null;
    // 当前位置经纬度
    private double currentLatitude;
    private double currentLongitude;
    private String address;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null) {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result clears address, so finishLocating falls back to showing
        // coordinates.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            address = result.getAddress();
        } else
            address = null;
        finishLocating();
    }

    /**
     * 经纬度转地址
     */
    void reverseGeocode(LatLng latLng) {
        // Reverse Geo code
        if (!isFinishing()) {
            if (geoCoder == null)
                geoCoder = GeoCoder.newInstance();
            currentLatitude = latLng.latitude;
            currentLongitude = latLng.longitude;
            geoCoder.setOnGetGeoCodeResultListener(this);
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    @Override
    protected void onDestroy() {
        if (geoCoder != null)
            geoCoder.destroy();
        if (null != locationClient) {
            locationClient.stop();
        }
        // baiduMap and mapView are used without null checks, so this expects initViews to have
        // run.
        baiduMap.setMyLocationEnabled(false);
        // Passes the lifecycle event to the MapView so it releases its resources.
        mapView.onDestroy();
        // Removing the timeout keeps LocationTimeoutTask from showing a toast and calling finish
        // after the screen is gone.
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        super.onDestroy();
    }
}

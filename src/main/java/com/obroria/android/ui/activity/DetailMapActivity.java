/*
 * Shows a post's location on a Baidu map, with three elements: the poster's avatar as a marker,
 * the viewer's position with a fixed icon, and an address info window above the post. parseURI
 * reads the location string and avatar URL. initView disables swipe-back and sets up the map with
 * load and status listeners built around this activity. showLocation and addMarker are
 * package-visible for those listener classes. MapView lifecycle calls are forwarded from onResume,
 * onPause and onDestroy inside try blocks.
 */
package com.obroria.android.ui.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obroria.R;
import com.obroria.android.common.location.GeoPoint;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.model.RentDetail.LngLatAddress;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.android.ui.view.detail.AddressInfoWindow;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.Logger;

public class DetailMapActivity extends BaseActivity {

    /**
     * Static, so every instance shares one descriptor, built from the resource when the class
     * loads.
     */
    private static final BitmapDescriptor meMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.marker_me);
    private MapView     mapView;
    private BaiduMap    baiduMap;
    private String      avatarUrl;
    private ImageView   locateButton;
    private TitleBar    titleBar;
    LatLng currentLatLng;
    LngLatAddress addressInfo;

    @Override
    public void initView() {
        // With swipe-back disabled, horizontal drags go to the map instead of closing the screen.
        setSwipeBackEnable(false);
        locateButton = (ImageView) findViewById(R.id.locateIv);
        locateButton.setOnClickListener(new DetailMapNavigateListener(this));

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnPartClickListener(new DetailMapTitleBarListener(this));

        initMap();
    }

    @Override
    public void initData() {}

    private void initMap() {
        try {
            mapView = (MapView) findViewById(R.id.mapView);
            mapView.showZoomControls(false);// 去除缩放
            mapView.showScaleControl(false);// 去除比例尺

            // Removes the MapView's child at index 1. If this or any earlier step throws, the
            // catch leaves baiduMap null and no map listeners attached.
            mapView.removeViewAt(1);
            baiduMap = mapView.getMap();
            baiduMap.setOnMapLoadedCallback(new DetailMapLoadedCallback(this));
            baiduMap.setOnMapStatusChangeListener(new DetailMapStatusChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.detail_home_map;
    }

    @Override
    public void parseURI(Uri data) {
        if (data != null) {
            // LngLatAddress.parse supplies latitude, longitude and address as strings.
            // showLocation later parses the coordinates with Double.parseDouble, so non-numeric
            // values throw there.
            addressInfo = LngLatAddress.parse(data
                    .getQueryParameter("row_location_str"));
            avatarUrl = data.getQueryParameter("ojb_avatar_url");
            Logger.debug("detailMapActivity", "location: " + addressInfo.longitude + ", " + addressInfo.latitude);
            Logger.debug("detailMapActivity", "location: " + addressInfo.address);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            mapView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showLocation() {
        // LatLng takes latitude first, whereas the debug log above prints longitude first.
        LatLng latLng = new LatLng(Double.parseDouble(addressInfo.latitude), Double.parseDouble(addressInfo.longitude));

        // Index 1 is the poster's avatar marker; index 0 is the viewer's own marker.
        addMarker(latLng, 1);
        GeoPoint point = LocationManager.getInstance().getLastLocation();
        // Without a cached fix a location request is made. DetailMapLocationListener receives the
        // answer, and currentLatLng stays null until then.
        if (point == null) {
            LocationManager.getInstance().requestLocation(new DetailMapLocationListener(this));
        } else {
            currentLatLng = new LatLng(point.getLatitude(), point.getLongitude());
            addMarker(currentLatLng, 0);
        }

        // The camera centres on the post, not the viewer, at zoom level 14.
        moveCamera(latLng);
        showInfoWindow(addressInfo.address, latLng);
    }

    Marker addMarker(LatLng latLng, int index) {
        // Any index other than 0 or 1 leaves the icon null.
        BitmapDescriptor descriptor = null;
        switch (index) {
            case 0:
                descriptor = meMarkerIcon;
                break;
            case 1:
                descriptor = createAvatarIcon(avatarUrl);
                break;
        }

        // Both marker kinds get z-index 0 and period 10.
        MarkerOptions markerOption = new MarkerOptions()
                .position(latLng)
                .icon(descriptor)
                .zIndex(0).period(10);
        return (Marker) baiduMap.addOverlay(markerOption);
    }

    private BitmapDescriptor createAvatarIcon(String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.icon_current_item, null);
        ImageRequest request = new ImageRequest();
        request.imageUrl = url;
        Logger.info("detailMapActivity", "getSelectedMarkerIcon: " + url);

        // fromView below captures the inflated view as it is at that moment.
        ImageManager.getInstance()
                .display(request, (ImageView) view.findViewById(R.id.avatar),
                        R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        return BitmapDescriptorFactory.fromView(view);
    }

    private void showInfoWindow(String address, LatLng latLng) {
        AddressInfoWindow infoWindow = new AddressInfoWindow(this);
        infoWindow.setLocation(address);
        // The -80 is the info window's vertical offset, so it sits above the marker point rather
        // than on it.
        InfoWindow mInfoWindow = new InfoWindow(infoWindow, latLng, -80);
        baiduMap.showInfoWindow(mInfoWindow);
    }

    void moveCamera(LatLng latLng) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 14);
        // Guards against initMap having failed before baiduMap was assigned.
        if (baiduMap != null) {
            baiduMap.setMapStatus(mapStatusUpdate);
        }
    }
}

/*
 * Lets the user choose a location on a Baidu map and returns it to the caller. A one-shot
 * LocationClient fix, a tapped POI from the list or a result from the accurate-search screen
 * (request 100) each move the map and post a GeocodeRequest; the GeocodeResult reply, on the main
 * thread, overwrites the address text, coordinates and community id and rebuilds the POI list.
 * latitude, longitude and communityId are shared by all these paths and hold whatever was written
 * last. Done (title bar part 2) returns them as extras only while canConfirm is true.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obroria.R;
import com.obroria.android.business.model.BookingModels.GeocodeRequest;
import com.obroria.android.business.model.ContactModels.GeocodeResult;
import com.obroria.android.business.model.ContactModels.GeocodeFailed;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.Poi;
import com.obroria.android.ui.adapter.PoiListAdapter;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.Logger;

import de.greenrobot.event.EventBus;

/**
 * 选择房源位置
 */
public class SelectHouseLocationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TitleBar.OnPartClickListener {
	private MapView mapView;
	private BitmapDescriptor markerIcon;
	private TitleBar titleBar;
	private TextView rightText;// 完成按钮
	private ListView listView;
	private TextView locationText;
	private BaiduMap baiduMap;
	private LocationClient locationClient = null;
	/**
	 * Created with the activity so the same listener object can be registered and later
	 * unregistered.
	 */
	private BDLocationListener myListener = new LocationReceiver();
	private PoiListAdapter poiAdapter;
	/**
	 * Stays empty until a tapped POI or a geocode result supplies a community id.
	 */
	private String communityId ="";
	private String originate = "";
	private TextView tipText;
	/**
	 * Starts false; Done returns a result only when it is true.
	 */
	boolean canConfirm = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setOnPartClickListener(this);
		rightText = titleBar.getRightTv();
		locationText = (TextView) findViewById(R.id.currentLocationTv);

		tipText = (TextView)findViewById(R.id.tipTv);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		mapView.showScaleControl(false);
		mapView.removeViewAt(1);

		baiduMap = mapView.getMap();
		baiduMap.setOnMapStatusChangeListener(new SelectLocationMapStatusListener(this));
		markerIcon = BitmapDescriptorFactory
				.fromResource(R.mipmap.marker_me);
		// Uses the application context; the listener is registered and options applied before
		// start(), which begins locating.
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(myListener);
		configureLocationClient();
		locationClient.start();
	}

	/**
	 * A successful fix unregisters the listener and stops the client, so locating again needs both
	 * the registration and start(); an existing client keeps its earlier options.
	 */
	public void reLocation(View view) { // 点击定位我的位置
		if (locationClient != null) {
			locationClient.registerLocationListener(myListener);
			locationClient.start();
		}else{
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(myListener);
			configureLocationClient();
			locationClient.start();
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public int getContentView() {
		return R.layout.activity_select_address;
	}

	@Override
	public void parseURI(Uri data) {
		// Relies on initView having set titleBar, tipText and mapView. originate "2" switches the
		// title and tip to the wanted-location wording; adding addressNum "1" also shows a 3 km
		// hint toast.
		originate = data.getQueryParameter("originate");
		if(!TextUtils.isEmpty(originate) && originate.equals("2")){
			titleBar.setTitle("选择想住位置");
			tipText.setText("填写想住位置");
		}
		// SelectLocationReadyRunnable runs on the map view about one second later.
		mapView.postDelayed(new SelectLocationReadyRunnable(this),1000);
		String add = data.getQueryParameter("addressNum");
		if(!TextUtils.isEmpty(originate) && originate.equals("2") && !TextUtils.isEmpty(add) && add.equals("1")){
			ToastUtil.showToast(SelectHouseLocationActivity.this, "3公里范围内选择一个位置就可以了哦");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view is told of resume and pause to follow the activity lifecycle, and the
		// keyboard is hidden each time.
		mapView.onResume();
		InputMethodManager inputMgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			mapView.onPause();
			InputMethodManager inputMgr = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(titleBar.getWindowToken(), 0);
		}catch (Exception e){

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
	public void onClick(int part) {
		switch (part) {
		case 0: //返回
		    // Back records event 54 only when originate is "1"; Done records 55 on every tap, even
		    // when canConfirm is false.
		    if(!TextUtils.isEmpty(originate) && originate.equals("1")){
				EventTracker.onEventNumber(54);
			}
			finish();
			break;
		case 2: //完成
			EventTracker.onEventNumber(55);
			if(canConfirm){
				Logger.error("---------------","latitude:"+ latitude +"====longitude:"+longitude+
						"address:"+locationText.getText().toString());
				Intent intent = new Intent();
				// Coordinates go back as strings, e.g. lat "31.2" and lng "121.4", with the
				// community id and the address text as shown.
				intent.putExtra("lat", latitude);
				intent.putExtra("lng", longitude);
				intent.putExtra("xiaoqu_id", communityId);
				intent.putExtra("location", locationText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;

		}
	}

	/**
	 * Stored as strings and parsed with Double.parseDouble only where the map has to move.
	 */
	String latitude,longitude;

	/**
	 * 精确找房子
	 */
	public void accurateSeekLocation(View view) {
		// Request code 100 matches the branch in onActivityResult that reads the chosen place.
		Navigator.navigate(this, "accurateLocActivity", null, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both lat and lng must be present and numeric, or parseDouble throws; the result code is
		// not checked, only that data is non-null.
		if (requestCode == 100 && data != null) {
			latitude = data.getStringExtra("lat");
			longitude = data.getStringExtra("lng");
			String locationNmae = data.getStringExtra("name");
			moveMapTo(Double.parseDouble(latitude),
				Double.parseDouble(longitude));
			if (!TextUtils.isEmpty(locationNmae)) {
				locationText.setText(locationNmae);
			}
			// communityId is left as it was until the GeocodeResult for this request arrives.
			GeocodeRequest geocode = new GeocodeRequest();
			geocode.lat = String.valueOf(latitude);
			geocode.lng = String.valueOf(longitude);
			geocode.name = locationNmae;
			EventBus.getDefault().post(geocode);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // Turns the Done text red once a POI has been chosen.
        this.rightText.setTextColor(getResources().getColor(R.color.style_red));
        // The Poi comes from the tag on the row's tv view; y is used as latitude and x as
        // longitude.
        TextView textView = (TextView)arg1.findViewById(R.id.tv);
        Poi poi = (Poi) textView.getTag();
        moveMapTo(Double.parseDouble(poi.y), Double.parseDouble(poi.x));
        this.locationText.setText(poi.name);
        this.latitude = poi.y;
        this.longitude = poi.x;
        this.communityId = poi.xiaoquId;

        GeocodeRequest geocode = new GeocodeRequest();
        geocode.lat = poi.y;
        geocode.lng = poi.x;
        geocode.name = poi.addr;
        geocode.xiaoquId = poi.xiaoquId;
        EventBus.getDefault().post(geocode);
	}

	public void onEventMainThread(final GeocodeResult event) {
        // Server values replace whatever the tap or fix wrote, and a new adapter is built for each
        // result.
        this.locationText.setText(event.place.formattedAddress);
        this.latitude = event.place.lat;
        this.longitude = event.place.lng;
        this.communityId = event.place.xiaoquId;

        this.poiAdapter = new PoiListAdapter(this, event.place);
        this.listView.setAdapter(this.poiAdapter);
	}

	public void onEventMainThread(final GeocodeFailed event) {
	}

	private void configureLocationClient() {
        LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll gives Baidu latitude/longitude; a scan span of 0 asks for a single fix rather
        // than periodic updates.
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        this.locationClient.setLocOption(option);
	}

	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			final boolean[] ok = {true};
			StringBuffer sb = new StringBuffer(256);
			// Only GPS, network and offline fixes count as success; the three error types listed
			// add a description, and every other type also clears ok.
			if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeOffLineLocation){
				if(location.getLocType() == BDLocation.TypeServerError){
					sb.append("\ndescribe : ");
					sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
					ok[0] = false;
				} else if(location.getLocType() == BDLocation.TypeNetWorkException){
					sb.append("\ndescribe : ");
					sb.append("网络不同导致定位失败，请检查网络是否通畅");
					ok[0] = false;
				} else if(location.getLocType() == BDLocation.TypeCriteriaException){
					sb.append("\ndescribe : ");
					sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
					ok[0] = false;
				} else {
					ok[0] = false;
				}
			}
			// On a failed fix nothing changes and the client is left running with the listener
			// registered.
			if(ok[0]){
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				Logger.error("---------------","latitude:"+ latitude +"====longitude:"+longitude);
				moveMapTo(location.getLatitude(),location.getLongitude());
				GeocodeRequest geocode = new GeocodeRequest();
				geocode.lat = String.valueOf(location.getLatitude());
				geocode.lng = String.valueOf(location.getLongitude());
				EventBus.getDefault().post(geocode);
				// Stopping after the first good fix makes this a one-shot locate; reLocation
				// restarts it.
				locationClient.unRegisterLocationListener(myListener);
				locationClient.stop();
				LatLng point = new LatLng(location.getLatitude(),location.getLongitude());
				drawMarker(point);
				// A second GeocodeRequest is posted with the same coordinates, taken from the
				// marker point.
				GeocodeRequest geocode2 = new GeocodeRequest();
				geocode2.lat = String.valueOf(point.latitude);
				geocode2.lng = String.valueOf(point.longitude);
				EventBus.getDefault().post(geocode2);
			}
		}
	}

	private void moveMapTo(double latitude, double longitude) {
		try {
			LatLng latLng = new LatLng(latitude, longitude);
			// Centres the map on the point at zoom level 15; a failure is printed and the map
			// stays where it was.
			MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(15f).build());
			mapView.getMap().setMapStatus(update);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawMarker(LatLng latLng){
		try {
			double latitude = latLng.latitude;
			double longitude = latLng.longitude;
			// clear() removes every overlay first, so only the newest marker remains.
			baiduMap.clear();
			LatLng latLng2 = new LatLng(latitude, longitude);
			MarkerOptions mo = new MarkerOptions().position(latLng2).icon(markerIcon);
			baiduMap.addOverlay(mo);
		} catch (Exception e) {

		}
	}
}

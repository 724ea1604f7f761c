/*
 * Runs the map screens against a local ApiServer, which is started before each test and has
 * ApiUrls pointed at it, with the device location set to 39.9219, 116.4436. open builds an
 * activity from a route URI and keeps its controller, so that stop can pause, stop and destroy it
 * before the server stops. waitFor lets background requests finish by alternating real sleeps with
 * main-looper idling. Markers are counted through getMarkersInBounds over the WORLD box, and
 * search requests are read back from the server's record through last.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.obroria.R;
import com.obroria.android.business.model.BookingModels;
import com.obroria.android.business.model.ContactModels;
import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.PlaceSuggestion;
import com.obroria.android.model.Poi;
import com.obroria.android.ui.fragment.HomeFragment;
import com.obroria.android.ui.fragment.HomeListTest;
import com.obroria.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map screens against the API stand-in: picking a place, the address search, the detail map. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * The box runs from latitude 85 to -85 and across all longitudes, so any marker these tests
     * place falls inside it.
     */
    static final LatLngBounds WORLD = new LatLngBounds(new LatLng(85, 180), new LatLng(-85, -180));
    ApiServer server;
    /**
     * Only the latest controller is kept, so stop cleans up just one activity per test.
     */
    ActivityController<? extends Activity> controller;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        HomeListTest.setLocation(39.9219, 116.4436);
    }

    @After
    public void stop() {
        // This is still null when a test failed before opening a screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Up to 200 rounds of a 30 ms real sleep plus 50 ms of looper time, which is at most about 6 s
     * of wall time. It does not assert, so callers check the outcome themselves.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    <T extends Activity> T open(Class<T> type, String uri) {
        // setup takes the activity all the way to resumed, so the screen has already started its
        // lookups when it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        controller = c;
        return c.get();
    }

    static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    /** Counts the address lookups asked and answered, so that a pick waits for the fix's last answer. */
    public static class Lookups {
        /**
         * These are volatile because onEvent runs on whichever thread posts the request, while
         * waitFor reads the counts on the test thread.
         */
        volatile int asked, answered;
        public void onEvent(BookingModels.GeocodeRequest event) { asked++; }
        /**
         * This runs on the main thread, so it only counts once waitFor idles the looper.
         */
        public void onEventMainThread(ContactModels.GeocodeResult event) { answered++; }
    }

    @Test
    public void pickingAPlaceReturnsItToThePublishForm() throws Exception {
        Lookups lookups = new Lookups();
        // Registered before the screen opens, so lookups posted during setup are counted too.
        EventBus.getDefault().register(lookups);
        SelectHouseLocationActivity activity = open(SelectHouseLocationActivity.class,
                "obroria://selectHouseLocationActivity?originate=1");
        ListView list = (ListView) activity.findViewById(R.id.listView);
        TextView location = (TextView) activity.findViewById(R.id.currentLocationTv);
        // Waits for rows, and for every lookup asked so far to have been answered, so the location
        // text is final.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && lookups.answered >= lookups.asked);
        EventBus.getDefault().unregister(lookups);
        // The nearest street of the fix names the place, and the streets around it are the rows.
        assertEquals("北京市朝阳区望京", location.getText().toString());
        // A single marker, the current position.
        assertEquals(1, map(activity).getMarkersInBounds(WORLD).size());
        Poi second = (Poi) list.getAdapter().getItem(1);
        // Clicking row 1 puts that place's name into the location text at once.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(second.name, location.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After idling, the text is expected to move away from the row name; the test waits for
        // that before confirming.
        waitFor(() -> !second.name.equals(location.getText().toString()));
        // Calling onClick with 2 must set RESULT_OK and finish, as the asserts below check.
        activity.onClick(2);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Poi's y is compared with lat and x with lng, each parsed from a string, within 1e-4.
        assertEquals(Double.parseDouble(second.y), Double.parseDouble(result.getStringExtra("lat")), 1e-4);
        assertEquals(Double.parseDouble(second.x), Double.parseDouble(result.getStringExtra("lng")), 1e-4);
        assertEquals(location.getText().toString(), result.getStringExtra("location"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePickerOpenedFromTheWishFormKeepsItsValuesWhenRecreated() throws Exception {
        // Navigator's intent: the values as query parameters and as extras.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://selectHouseLocationActivity?originate=2&addressNum=0"))
                .putExtra("originate", 2).putExtra("addressNum", 0);
        ActivityController<SelectHouseLocationActivity> c = Robolectric.buildActivity(SelectHouseLocationActivity.class, intent).setup();
        controller = c;
        // recreate destroys the activity and rebuilds it from saved state; the tip must still be
        // the wish form's one, so originate=2 has to survive.
        c.recreate();
        assertEquals("填写想住位置", ((TextView) c.get().findViewById(R.id.tipTv)).getText().toString());
    }

    @Test
    public void theAddressSearchListsSuggestionsAndReturnsThePickedPoint() throws Exception {
        AccurateLocActivity activity = open(AccurateLocActivity.class, "obroria://accurateLocActivity");
        ListView list = (ListView) activity.findViewById(R.id.lv);
        ((TextView) activity.findViewById(R.id.et)).setText("海淀");
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        PlaceSuggestion first = (PlaceSuggestion) list.getAdapter().getItem(0);
        assertEquals("中关村", first.name);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The pick is returned as strings with four decimals, together with the suggestion's name.
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("39.9693", result.getStringExtra("lat"));
        assertEquals("116.3085", result.getStringExtra("lng"));
        assertEquals("中关村", result.getStringExtra("name"));
    }

    @Test
    public void anUnknownAddressFindsNothing() throws Exception {
        AccurateLocActivity activity = open(AccurateLocActivity.class, "obroria://accurateLocActivity");
        ListView list = (ListView) activity.findViewById(R.id.lv);
        ((TextView) activity.findViewById(R.id.et)).setText("火星");
        // An unknown query must give only the no-result toast, with no adapter set on the list.
        waitFor(() -> "未搜索到结果".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("未搜索到结果", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());
    }

    @Test
    public void theDetailMapShowsTheListingAndTheUser() throws Exception {
        // row_location_str is "lng,lat,name", encoded because of the commas and the non-ASCII
        // name.
        DetailMapActivity activity = open(DetailMapActivity.class,
                "obroria://detailMapActivity?row_location_str=" + Uri.encode("116.4636,39.9419,三里屯小区"));
        // currentLatLng is set once the user's own position is known, which is when the second
        // marker exists.
        waitFor(() -> activity.currentLatLng != null);
        List<Marker> markers = map(activity).getMarkersInBounds(WORLD);
        assertEquals(2, markers.size());
        // Marker 0 is the listing at latitude 39.9419; marker 1 is the user at the latitude given
        // in start.
        assertEquals(39.9419, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(39.9219, markers.get(1).getPosition().latitude, 1e-9);
        // The info window view sits inside the MapView, which is why it is looked up there.
        TextView window = (TextView) activity.findViewById(R.id.mapView).findViewById(R.id.locationTv);
        assertEquals("三里屯小区", window.getText().toString());
        assertEquals(39.9419, map(activity).getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void theHomeMapShowsTheTabsListingsAndSwitchingTabReloads() throws Exception {
        // The listing search needs the server options loaded through the config request.
        EventBus.getDefault().post(new LaunchEvents.ConfigRequest());
        waitFor(() -> LocalOptions.getOptions() != null);
        // These statics give the home city centre that the map searches around.
        HomeFragment.cityLat = "39.9219";
        HomeFragment.cityLng = "116.4436";
        HomeMapActivity activity = open(HomeMapActivity.class, "obroria://homeMapActivity?pageIndex=0");
        waitFor(() -> !activity.markerInfos.isEmpty());
        // Page index 0 searches with from=map and rent_type 1, and every marker it makes has type
        // 1.
        assertEquals("map", last().get("from"));
        assertEquals("1", last().get("rent_type"));
        for (HomeMapActivity.MarkerInfo info : activity.markerInfos) {
            assertEquals(1, info.type);
        }
        // The listings and the own position are on the map, and the pager holds one page a listing.
        assertEquals(activity.markerInfos.size() + 1, map(activity).getMarkersInBounds(WORLD).size());
        // The pager's real count, compared with the listings, is one page per listing.
        assertEquals(activity.markerInfos.size(), activity.loopViewPager.getAdapter().getRealCount());
        activity.findViewById(R.id.tabNoHouse).performClick();
        // The tab click reloads; the test waits until the first marker has type 2 and the last
        // search asked for rent_type 2.
        waitFor(() -> !activity.markerInfos.isEmpty() && activity.markerInfos.get(0).type == 2);
        assertEquals("2", last().get("rent_type"));
        for (HomeMapActivity.MarkerInfo info : activity.markerInfos) {
            assertEquals(2, info.type);
        }
    }

    @Test
    public void theHomeMapSearchesAroundHomeForASavedRegionWithNoStreet() throws Exception {
        EventBus.getDefault().post(new LaunchEvents.ConfigRequest());
        waitFor(() -> LocalOptions.getOptions() != null);
        HomeFragment.cityLat = "39.9219";
        HomeFragment.cityLng = "116.4436";
        // A saved region whose sub-region is the any-value option has no street to search near, so
        // the search must fall back to the home latitude 39.9219.
        AppConfig.regionName = "朝阳区";
        AppConfig.subRegionName = "不限";
        try {
            HomeMapActivity activity = open(HomeMapActivity.class, "obroria://homeMapActivity?pageIndex=0");
            waitFor(() -> !activity.markerInfos.isEmpty());
            assertTrue(!activity.markerInfos.isEmpty());
            assertEquals("39.9219", last().get("lat"));
        } finally {
            // reset runs even when an assert fails, so later tests never see this region.
            AppConfig.reset();
        }
    }

    java.util.Map<String, String> last() {
        // The most recent search the server's list handler recorded; this throws if no search was
        // made.
        return server.list.searches.get(server.list.searches.size() - 1);
    }
}

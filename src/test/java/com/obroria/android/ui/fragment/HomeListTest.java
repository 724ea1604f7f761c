/*
 * Runs the home tab's rent list inside a Robolectric MainActivity against a local ApiServer and
 * checks what the list shows and what the server was asked. Each test starts the server, points
 * ApiUrls at it and sets a location fix before any request is made, then loads the app config.
 * openHome then opens the activity and waits for the first page or the error page. The tests drive
 * the list, filter panel and city picker, and read the server's recorded search parameters through
 * last().
 */
package com.obroria.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obroria.R;
import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.RentItem;
import com.obroria.android.ui.activity.MainActivity;
import com.obroria.android.ui.view.BaseListAdapter;
import com.obroria.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab against the API stand-in: listings, paging, filter, city pick, failure. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    /**
     * Taken from the server's own page size, so assertions follow whatever page length it serves.
     */
    static final int PAGE = com.obroria.server.ListApi.PAGE_SIZE;
    ApiServer server;
    /**
     * Null until openHome runs; stop() checks it before tearing the activity down.
     */
    ActivityController<MainActivity> controller;

    /** A fix in Beijing, as the launcher sets it. */
    public static void setLocation(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Polls up to 200 times; each round sleeps 30 ms of real time for network threads and advances
     * the main looper 50 ms so posted callbacks run. At most that is 6 s of real sleep. A timeout
     * returns silently, so the assertions that follow are what fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Before
    public void start() throws Exception {
        // The base URL must be set before anything builds a request, and the fix before the config
        // request, which may locate.
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        setLocation(39.9219, 116.4436);
        EventBus.getDefault().post(new LaunchEvents.ConfigRequest());
        // Blocks until the config response has filled LocalOptions, so the home list never opens
        // without it.
        waitFor(() -> !LocalOptions.getActivities().isEmpty());
    }

    @After
    public void stop() {
        if (controller != null) {
            // Runs the activity through its remaining lifecycle before the server goes down, so no
            // screen keeps requesting a stopped server.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    FragmentHomeList openHome() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://mainActivity"))).setup();
        // Assumes the home fragment is the first fragment the activity added.
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // Returns on either outcome, rows in the adapter or a visible error page, so the failure
        // test can use it too.
        waitFor(() -> home.currentFragment != null && home.currentFragment.listView != null
                && (adapter(home.currentFragment).getCount() > 0 || errorPage(home.currentFragment).getVisibility() == View.VISIBLE));
        return home.currentFragment;
    }

    static BaseListAdapter adapter(FragmentHomeList list) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; the rows live in
        // the wrapped BaseListAdapter.
        return (BaseListAdapter) ((HeaderViewListAdapter) list.listView.getAdapter()).getWrappedAdapter();
    }

    @SuppressWarnings("unchecked")
    static List<RentItem> rows(FragmentHomeList list) {
        return adapter(list).getData();
    }

    static View errorPage(FragmentHomeList list) {
        return list.getRootView().findViewById(R.id.errorPage);
    }

    @Test
    public void showsTheServersListingsAndLoadsTheNextPage() throws Exception {
        FragmentHomeList list = openHome();
        assertEquals(PAGE, rows(list).size());
        assertTrue(rows(list).get(0).address.startsWith("北京"));
        // Selecting the last row and idling lets the list lay out at its end before the listener
        // checks position.
        list.listView.setSelection(list.listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The listener is called directly with the idle state, taking the place of the end of a
        // finger scroll that would start the next page load.
        new ListScrollListener(list).onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list).size() > PAGE);
        assertEquals(13, rows(list).size());
        // The most recent search must have asked for page "2".
        assertEquals("2", last().get("page"));
    }

    @Test
    public void aFilterNarrowsTheRequestAndTheResult() throws Exception {
        FragmentHomeList list = openHome();
        GridView sex = (GridView) list.filterLayout.findViewById(R.id.findHouseSexGv);
        // Position 1 of the sex grid is expected to send sex "2" in the next search.
        sex.performItemClick(null, 1, 1);
        list.filterLayout.findViewById(R.id.findHouseSureTv).performClick();
        // Waits for a search with sex "2" whose result is non-empty and shorter than a full page,
        // which shows the filter narrowed it.
        waitFor(() -> "2".equals(last().get("sex")) && !rows(list).isEmpty() && rows(list).size() < PAGE);
        // The search also carries rent_type "1", which this test never set.
        assertEquals("1", last().get("rent_type"));
        for (RentItem item : rows(list)) {
            assertEquals(2, item.sex);
        }
        // The collapsed filter label shows the chosen value, including its trailing space.
        assertEquals("女 ", list.filterShamTv.getText().toString());
    }

    @Test
    public void theFilterPanelOpensBeforeAnyPull() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // tapped, as by a finger
        FragmentHomeList list = openHome();
        list.filterShamTv.performClick();
        // Gives the panel's opening 600 ms of looper time before checking that its confirm button
        // is on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(list.filterLayout.findViewById(R.id.findHouseSureTv).isShown());
    }

    @Test
    public void aCityPickChangesTheList() throws Exception {
        FragmentHomeList list = openHome();
        HomeFragment.cityTv.performClick();
        MainActivity activity = controller.get();
        // The city picker is started by deep link; its intent is captured here instead of
        // launching it.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("cityActivity", pick.getData().getHost());
        // These extras play the picker's answer; receiveResult hands them to the activity's result
        // handling, which should reload the list.
        Intent result = new Intent().putExtra("city", "上海").putExtra("city_id", "2")
                .putExtra("compare_name", "上海市").putExtra("latitude", "31.2304").putExtra("longitude", "121.4737");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        waitFor(() -> !rows(list).isEmpty() && rows(list).get(0).address.startsWith("上海"));
        assertEquals("上海", HomeFragment.cityTv.getText().toString());
        // The Shanghai search returns three rows.
        assertEquals(3, rows(list).size());
    }

    /** Lets the next page load locate again (the app keeps its last fix otherwise). */
    static void forgetFix() throws Exception {
        // The field belongs to the app's own LocationManager, not Android's, hence the full name.
        java.lang.reflect.Field last = com.obroria.android.common.location.LocationManager.class.getDeclaredField("lastLocation");
        last.setAccessible(true);
        // Clears the singleton's kept fix so the shadow's new fix is read on the next locate.
        last.set(com.obroria.android.common.location.LocationManager.getInstance(), null);
    }

    @Test
    public void aFixOutsideTheKnownCitiesListsTheDefaultCity() throws Exception {
        forgetFix();
        setLocation(29.6520, 91.1721); // Lhasa: the fix comes without a city name
        try {
            FragmentHomeList list = openHome();
            // With no city name from the fix, both the city label and the rows fall back to
            // Beijing.
            assertEquals("北京", HomeFragment.cityTv.getText().toString());
            assertTrue(rows(list).get(0).address.startsWith("北京"));
        } finally {
            // Cleared again afterwards so later tests do not start from the Lhasa fix.
            forgetFix();
        }
    }

    @Test
    public void theRegionPickerOpensWithoutARegionList() throws Exception {
        forgetFix();
        setLocation(29.6520, 91.1721); // Lhasa: the default city's code gets no region list
        try {
            FragmentHomeList list = openHome();
            list.filterLayout.findViewById(R.id.findHouseRegionSelectLlyt).performClick();
            // Passes if any dialog is showing after the tap, even with no region list loaded.
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        } finally {
            forgetFix();
        }
    }

    @Test
    public void aServerFailureShowsTheErrorPage() throws Exception {
        // Set before the activity opens, so the very first list request fails.
        server.list.failing = true;
        FragmentHomeList list = openHome();
        assertEquals(View.VISIBLE, errorPage(list).getVisibility());
        assertEquals(0, adapter(list).getCount());
    }

    Map<String, String> last() {
        // Needs at least one recorded search; with none, get(-1) throws.
        return server.list.searches.get(server.list.searches.size() - 1);
    }

}

/*
 * Exercises publishing through LeaseActivity and FindRoomActivity against ApiServer: a photo is
 * handed in as a DataCache key and uploaded, the forms are filled by setting their views or
 * calling their picker listeners, and clickNext then clickComplete send the post. start() logs in
 * user 601, caches an empty profile, fixes the location and waits until LocationManager reports
 * it, then registers the test on EventBus so onEvent records the Published event. Activities built
 * through open are kept in opened so stop() can wait for their label lists, destroy them, then
 * stop the server and clear the static session and location. Other tests cover editing saved
 * posts, drafts and required-field checks.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.PublishEvents;
import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.cache.FileCache;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.location.GeoPoint;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.DataCache;
import com.obroria.android.ui.fragment.HomeListTest;
import com.obroria.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a room (lease form, then find-room form) or a wish, with a photo, drafts and checks. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    ApiServer server;
    /**
     * Set by onEvent when EventBus delivers a Published event; null until then, which the publish
     * test waits on.
     */
    PublishEvents.Published published;

    /**
     * EventBus of this library finds the handler by the name onEvent and its parameter type once
     * start() registers this test.
     */
    public void onEvent(PublishEvents.Published info) {
        published = info;
    }

    /**
     * Same polling as elsewhere but with 30 ms of real sleep and 150 ms of looper time per round,
     * up to 200 rounds, failing by assert if never done.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Every activity built through open, in order, so stop() can wait on and destroy each one.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    <T extends Activity> T open(Class<T> type, String uri) {
        // Wraps a deep-link URI in an ACTION_VIEW intent.
        return open(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        UserSession.token = "t601";
        UserSession.userId = "601";
        UserSession.deviceId = "d601";
        server.user.addUser("t601", new JSONObject().put("user_id", "601"));
        // Caches a profile with an empty data object for user 601; wishIsSentWithNoProfileCached
        // overwrites it with an empty file.
        new ProfileCache("601").writeFile("profile", "{\"data\":{}}");
        // Sets the device location through HomeListTest's helper, then requests a fix and blocks
        // until the listener receives it, so forms opened later find a location.
        HomeListTest.setLocation(39.9219, 116.4436);
        final GeoPoint[] fix = new GeoPoint[1];
        LocationManager.getInstance().requestLocation(new LocationManager.LocationListener() {
            public void onLocationSuccess(GeoPoint location, String city) {
                fix[0] = location;
            }

            public void onLocationFailed(String msg) {
            }
        });
        waitFor(() -> fix[0] != null);
        // Registered last, so only events raised in the test body reach onEvent.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        // The label lists each form asked for arrive before the server stops, so no call is left
        // hanging on it.
        for (ActivityController<?> controller : opened) {
            // A LeaseActivity is ready once its label list is non-empty; any other activity is
            // cast to FindRoomActivity and is ready once both its about-me and roommate lists are
            // filled.
            Activity a = controller.get();
            BooleanSupplier labelled = a instanceof LeaseActivity ? () -> !((LeaseActivity) a).labelAdapter.getItems().isEmpty()
                    : () -> !((FindRoomActivity) a).aboutMeAdapter.getItems().isEmpty() && !((FindRoomActivity) a).roommateAdapter.getItems().isEmpty();
            // Up to 100 rounds with no assert: a list that never fills only ends the wait, it does
            // not fail the test.
            for (int i = 0; i < 100 && !labelled.getAsBoolean(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            }
        }
        // Destroyed only after every wait has finished, and before the server stops.
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        EventBus.getDefault().unregister(this);
        server.stop();
        UserSession.token = null;
        UserSession.userId = null;
        UserSession.deviceId = null;
        // The app keeps its last fix for later tests otherwise; it has no way to forget it.
        java.lang.reflect.Field last = LocationManager.class.getDeclaredField("lastLocation");
        // The field is private, so reflection on the singleton is the only way to clear it.
        last.setAccessible(true);
        last.set(LocationManager.getInstance(), null);
    }

    /** The album's result for a picked photo file (request 4: a DataCache key). */
    static Intent pickedPhoto() throws Exception {
        // The file holds plain text bytes, not an image; the publish test checks those exact bytes
        // reach the server.
        File photo = File.createTempFile("room", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("a small jpeg".getBytes("UTF-8"));
        }
        // The returned intent carries only the key; the form fetches the path list from DataCache.
        DataCache.put("picked", Arrays.asList(photo.getPath()));
        return new Intent().putExtra("image_data", "picked");
    }

    @Test
    public void roomIsPublishedWithItsPhoto() throws Exception {
        LeaseActivity lease = open(LeaseActivity.class, "obroria://leaseActivity");
        // Request 4 hands in the picked photo; the form uploads it, and uploadedUrl is set once
        // the server answers.
        lease.onActivityResult(4, Activity.RESULT_OK, pickedPhoto());
        waitFor(() -> lease.photoList.get(0).uploadedUrl != null);
        String url = lease.photoList.get(0).uploadedUrl;
        // The server stored the file's bytes unchanged.
        assertEquals("a small jpeg", new String(server.post.images.values().iterator().next(), "UTF-8"));
        // Request 101 returns the chosen address with its coordinates, community id and name.
        lease.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("lat", "39.9319")
                .putExtra("lng", "116.4536").putExtra("xiaoqu_id", "10101").putExtra("location", "望京西园"));
        // The picker listeners are called directly instead of opening their dialogs, filling house
        // type and orientation as a user's choice would.
        new LeaseAddressPickListener(lease).onSelected("2室", "1厅", "主卧");
        new LeaseAddressListener(lease).onSelected("南");
        ((EditText) lease.findViewById(R.id.acreageEt)).setText("20");
        ((EditText) lease.findViewById(R.id.rentEt)).setText("2500");
        lease.checkInTimeTv.setText("2030-01-01");
        // clickNext validates, opens the find-room form with originate=1 and saves the lease part
        // as the house_info draft, which is awaited by its address.
        lease.clickNext(null);
        Intent next = shadowOf(lease).getNextStartedActivity();
        assertEquals("obroria://findRoomActivity?originate=1", next.getDataString());
        waitFor(() -> String.valueOf(new FileCache("601").readFile("house_info")).contains("望京西园"));

        FindRoomActivity find = open(FindRoomActivity.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        find.sexText.setText("女");
        find.roommateSexText.setText("女");
        find.otherDescEdit.setText("安静整洁");
        find.clickComplete(null);
        waitFor(() -> published != null);

        // The first post holds the server codes: 2室 is sent as shi 2, orientation 南 as chaoxiang
        // 2, roommate sex 女 as require_sex 2, and the image URL returned by the upload.
        Map<String, String> sent = server.post.posts.get(0);
        assertEquals(url, sent.get("img_urls"));
        assertEquals("2", sent.get("shi"));
        assertEquals("2", sent.get("chaoxiang"));
        assertEquals("2", sent.get("require_sex"));
        assertEquals("安静整洁", sent.get("my_desc"));
        // The Published event reports release type 1 and notice count 1.
        assertEquals("1", published.releaseType);
        assertEquals("1", published.noticeNum);
        assertTrue(find.isFinishing());
        // The new listing shows in the server's list under the id the post carried.
        assertTrue(server.list.listings().stream().anyMatch(l -> l.optString("id").equals(sent.get("id"))));
        // Publishing clears the house_info draft to an empty string.
        assertEquals("", new FileCache("601").readFile("house_info"));
    }

    /** A post user 601 published before, sent as the forms send it; returns its id. */
    String save(String call, String form) throws Exception {
        // Posts the form body straight to the server with the Token header and reads the id from
        // the JSON reply; the body is written as given, so values must not contain & or =.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + call).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Token", "t601");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("id");
    }

    @Test
    public void roomIsEditedInPlace() throws Exception {
        // Seeds an existing lease post for user 601 with shi=2, ting=1, wo=1 and chaoxiang=2,
        // which the form must show back as 2室1厅 主卧 南.
        String id = save("rentOutsave", "img_urls=" + server.baseUrl() + "image/1.jpg&address=望京西园&lat=39.9319&lng=116.4536"
                + "&xiaoqu_id=10101&shi=2&ting=1&wo=1&chaoxiang=2&area=20&price=2500&stay_time=2030-01-01&sex=2&require_sex=2&my_desc=安静整洁");
        // isEdit with rent_id makes the form load that post from the server; houseTypeTv filling
        // up marks the load as done.
        LeaseActivity lease = open(LeaseActivity.class, "obroria://leaseActivity?isEdit=true&rent_id=" + id);
        waitFor(() -> lease.houseTypeTv.length() > 0);
        assertEquals("望京西园", ((TextView) lease.findViewById(R.id.addressTv)).getText().toString());
        assertEquals("2室1厅 主卧 南", lease.houseTypeTv.getText() + " " + lease.towardsTv.getText());
        EditText rent = lease.findViewById(R.id.rentEt);
        assertEquals("2500", rent.getText().toString());
        rent.setText("2800");
        lease.clickNext(null);
        // The find-room form is opened from the intent clickNext recorded, so the edit carries
        // over and the saved sex and description appear.
        FindRoomActivity find = open(FindRoomActivity.class, shadowOf(lease).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("女 安静整洁", find.sexText.getText() + " " + find.otherDescEdit.getText());
        find.clickComplete(null);
        waitFor(find::isFinishing);
        // Editing resends to the same id rather than adding a post: one post, the seeded id, and
        // the new price 2800.
        assertEquals(1, server.post.posts.size());
        assertEquals(id, server.post.posts.get(0).get("id"));
        assertEquals("2800", server.post.posts.get(0).get("price"));
    }

    @Test
    public void wishIsEditedInPlace() throws Exception {
        // The address is a JSON array whose string packs longitude, latitude, name and community
        // id, the same values the lease tests use.
        String id = save("rentInsave", "img_urls=" + server.baseUrl() + "image/1.jpg&lng_lat_address=[\"116.4536,39.9319,望京,10101\"]"
                + "&sex=2&birthday=1990-05-01&industry=2&xingzuo=3&stay_time=2030-02-01&require_sex=2&my_desc=想找安静的室友");
        // Requests the remote config and waits until LocalOptions holds the industry list, so
        // industry code 2 can be shown by name.
        EventBus.getDefault().post(new LaunchEvents.ConfigRequest());
        waitFor(() -> !LocalOptions.getIndustries().isEmpty());
        FindRoomActivity find = open(FindRoomActivity.class, "obroria://findRoomActivity?originate=2&isEdit=true&rent_id=" + id);
        waitFor(() -> find.otherDescEdit.length() > 0);
        // Codes come back as text: sex 2 as 女, industry 2 as 金融, xingzuo 3 as 双子座.
        assertEquals("女 1990-05-01 金融 双子座", find.sexText.getText() + " " + find.birthdayText.getText() + " "
                + find.industryText.getText() + " " + find.constellationText.getText());
        find.otherDescEdit.setText("想找爱干净的室友");
        find.clickComplete(null);
        waitFor(find::isFinishing);
        assertEquals(1, server.post.wishes.size());
        assertEquals("想找爱干净的室友", server.post.wishes.get(0).get("my_desc"));
        // The constellation code 3 is sent back unchanged along with the new description.
        assertEquals("3", server.post.wishes.get(0).get("xingzuo"));
    }

    @Test
    public void wishIsSentWithNoProfileCached() throws Exception {
        String id = save("rentInsave", "img_urls=" + server.baseUrl() + "image/1.jpg&lng_lat_address=[\"116.4536,39.9319,望京,10101\"]"
                + "&sex=2&stay_time=2030-02-01&require_sex=2");
        // Empties the cached profile before the form opens; the wish must still be sent.
        new ProfileCache("601").writeFile("profile", "");
        FindRoomActivity find = open(FindRoomActivity.class, "obroria://findRoomActivity?originate=2&isEdit=true&rent_id=" + id);
        waitFor(() -> find.sexText.length() > 0);
        find.clickComplete(null);
        waitFor(find::isFinishing);
        assertEquals(1, server.post.wishes.size());
    }

    @Test
    public void aBirthdayLateInTheYearGetsItsOwnSign() throws Exception {
        FindRoomActivity find = open(FindRoomActivity.class, "obroria://findRoomActivity?originate=2");
        // A late-November date must give 射手座, so the sign lookup has to handle dates past the
        // month's boundary day; the listener fills both fields.
        new FindRoomAgeSelectListener(find).onDateSelected("1990年", "11月", "25日");
        assertEquals("1990-11-25 射手座", find.birthdayText.getText() + " " + find.constellationText.getText());
    }

    @Test
    public void wishDraftIsSavedAndRestored() throws Exception {
        FindRoomActivity find = open(FindRoomActivity.class, "obroria://findRoomActivity?originate=2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A new wish form starts with a rent of 3000.
        assertEquals("3000", find.rentText.getText().toString());
        find.roommateSexText.setText("男");
        find.checkInTimeText.setText("2030-02-01");
        find.otherDescEdit.setText("想找安静的室友");
        // Back with unsaved input raises a dialog; its right button saves the draft to
        // no_house_release_info and closes the form.
        find.onBackPressed();
        android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.rightBtn).performClick();
        assertTrue(find.isFinishing());
        waitFor(() -> String.valueOf(new FileCache("601").readFile("no_house_release_info")).contains("想找安静的室友"));

        // A second form with the same originate restores each saved field from that draft.
        FindRoomActivity again = open(FindRoomActivity.class, "obroria://findRoomActivity?originate=2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("想找安静的室友", again.otherDescEdit.getText().toString());
        assertEquals("男", again.roommateSexText.getText().toString());
        assertEquals("2030-02-01", again.checkInTimeText.getText().toString());
    }

    @Test
    public void missingRequiredFieldsAreNotSent() throws Exception {
        LeaseActivity lease = open(LeaseActivity.class, "obroria://leaseActivity");
        // An empty lease form fails validation with the required-fields toast and starts nothing.
        lease.clickNext(null);
        assertEquals("红色字体为必填项哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lease).getNextStartedActivity());

        FindRoomActivity find = open(FindRoomActivity.class, "obroria://findRoomActivity?originate=2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The wish form gets a photo and both sex fields, yet still lacks other required fields
        // such as the check-in time, so nothing may be sent.
        find.onActivityResult(4, Activity.RESULT_OK, pickedPhoto());
        find.sexText.setText("男");
        find.roommateSexText.setText("不限");
        // Clears earlier toasts so the assert below sees one raised by this click.
        ShadowToast.reset();
        find.clickComplete(null);
        assertEquals("红色字体为必填项哦", ShadowToast.getTextOfLatestToast());
        assertFalse(find.isFinishing());
        assertTrue(server.post.wishes.isEmpty());
    }

    @Test
    public void anAreaOfOnlyADecimalPointIsRefused() throws Exception {
        LeaseActivity lease = open(LeaseActivity.class, "obroria://leaseActivity");
        // Every other required field is filled as in roomIsPublishedWithItsPhoto, so only the area
        // can fail validation.
        lease.onActivityResult(4, Activity.RESULT_OK, pickedPhoto());
        waitFor(() -> lease.photoList.get(0).uploadedUrl != null);
        lease.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("lat", "39.9319")
                .putExtra("lng", "116.4536").putExtra("xiaoqu_id", "10101").putExtra("location", "望京西园"));
        new LeaseAddressPickListener(lease).onSelected("2室", "1厅", "主卧");
        new LeaseAddressListener(lease).onSelected("南");
        ((EditText) lease.findViewById(R.id.rentEt)).setText("2500");
        lease.checkInTimeTv.setText("2030-01-01");
        ((EditText) lease.findViewById(R.id.acreageEt)).setText(".");
        lease.clickNext(null);
        assertEquals("红色字体为必填项哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lease).getNextStartedActivity());
    }
}

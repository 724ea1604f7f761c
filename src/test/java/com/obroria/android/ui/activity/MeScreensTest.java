/*
 * Opens the screens of the me tab against a local ApiServer and checks both what they show and
 * what the server stored. Each test starts with user 501 registered on the server under token
 * tk501 and set in UserSession, after the server options have loaded through the config request.
 * open records every controller so that stop can destroy them all, then stop the server and clear
 * the session. waitFor here asserts its condition once it returns, so a timeout fails at the wait
 * itself. text, toast and withText read views by id, the latest toast, and the first view with a
 * given text.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.account.UserInfo;
import com.obroria.R;
import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.StringUtils;
import com.obroria.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of the "me" tab against the API stand-in: profile, another user's page, favourites, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    ApiServer server;
    /**
     * Static and cleared in stop; it holds every activity a test opened, including the two in the
     * user-page test.
     */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Unlike a silent poll, a condition still false after 200 rounds fails the test here.
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> type, String uri) {
        org.robolectric.android.controller.ActivityController<T> controller =
                Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        opened.add(controller);
        return controller.get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Returns null when no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /**
     * Depth-first, in child index order, it returns the first TextView whose whole text matches,
     * or null when none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        EventBus.getDefault().post(new LaunchEvents.ConfigRequest());
        // The form turns industry codes into names, so the industry list must be loaded before any
        // test runs.
        waitFor(() -> !LocalOptions.getIndustries().isEmpty());
        // The screens should show these stored codes as text: sex "2" as 女, xingzuo "3" as 双子座,
        // industry "2" as 金融, and 1992-05-03 as 1992年05月03日.
        server.user.addUser("tk501", new JSONObject().put("user_id", "501").put("nickname", "阿杰")
                .put("avatar", server.baseUrl() + "images/start_image.png").put("sex", "2").put("birthdate", "1992-05-03")
                .put("industry", "2").put("xingzuo", "3"));
        UserSession.token = "tk501";
        UserSession.userId = "501";
    }

    @After
    public void stop() {
        for (org.robolectric.android.controller.ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
        server.stop();
        UserSession.token = null;
        UserSession.userId = null;
    }

    @Test
    public void profileFormShowsTheProfileAndSavingUpdatesIt() throws Exception {
        // the "me" tab's refresh keeps the profile the form is filled from
        EventBus.getDefault().post(new RentModels.ProfileRequest());
        // The form is filled from the cached profile of user 501, so this waits until that cache
        // file has content.
        waitFor(() -> !StringUtils.isEmpty(new ProfileCache("501").readFile("profile")));
        ProfileActivity activity = open(ProfileActivity.class, "obroria://profileActivity");
        waitFor(() -> "阿杰".equals(text(activity, R.id.edt_ap_name)));
        assertEquals("1992年05月03日", text(activity, R.id.txt_ap_birthday));
        assertEquals("女", text(activity, R.id.txt_ap_gender));
        assertEquals("双子座", text(activity, R.id.txt_ap_constellation));
        assertEquals("金融", text(activity, R.id.txt_ap_industry));

        ((EditText) activity.findViewById(R.id.edt_ap_name)).setText("杰哥");
        ((TextView) activity.findViewById(R.id.txt_ap_constellation)).setText("天蝎座");
        // rightTv is the save action; a successful save finishes the activity.
        activity.findViewById(R.id.rightTv).performClick();
        waitFor(activity::isFinishing);
        JSONObject saved = server.user.profiles.get("501");
        assertEquals("杰哥", saved.getString("nickname"));
        // The changed sign is stored as code "8", while the untouched industry keeps "2".
        assertEquals("8", saved.getString("xingzuo"));
        assertEquals("2", saved.getString("industry"));
        // The new name is also pushed into the UserInfo singleton.
        assertEquals("杰哥", UserInfo.getInstance().getUserName());
        assertEquals("资料已保存", toast());
    }

    @Test
    public void savingWithoutANameIsRefused() throws Exception {
        EventBus.getDefault().post(new RentModels.ProfileRequest());
        waitFor(() -> !StringUtils.isEmpty(new ProfileCache("501").readFile("profile")));
        ProfileActivity activity = open(ProfileActivity.class, "obroria://profileActivity");
        waitFor(() -> "阿杰".equals(text(activity, R.id.edt_ap_name)));
        ((EditText) activity.findViewById(R.id.edt_ap_name)).setText("");
        activity.findViewById(R.id.rightTv).performClick();
        // An empty name is refused with a toast, and the form stays open.
        assertEquals("请输入昵称", toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anotherUsersPageShowsTheirDataAndOpensTheirPost() throws Exception {
        UserInfoActivity activity = open(UserInfoActivity.class, "obroria://userInfoActivity?userId=501");
        waitFor(() -> "阿杰".equals(text(activity, R.id.nameTv)));
        assertEquals("她的发布", text(activity, R.id.whoReleaseTv));
        // Rent, layout and address come from the post the server holds for user 501.
        assertEquals("1500", text(activity, R.id.rentTv));
        assertEquals("2室1厅", text(activity, R.id.houseTypeTv));
        assertEquals("北京朝阳区望京", text(activity, R.id.addressTv));
        activity.findViewById(R.id.hasHouseLlyt).performClick();
        // Tapping the post opens the detailActivity route with that post's rentId, 1001.
        Uri next = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("detailActivity", next.getHost());
        assertEquals("1001", next.getQueryParameter("rentId"));

        // For an unknown user the request fails with a toast, and the name stays empty.
        UserInfoActivity nobody = open(UserInfoActivity.class, "obroria://userInfoActivity?userId=nobody");
        waitFor(() -> "请求数据失败".equals(toast()));
        assertEquals("", text(nobody, R.id.nameTv));
    }

    @Test
    public void favouritesAreListedAndOneIsRemoved() throws Exception {
        // Three favourites are seeded in a synchronized set, since the server changes it from its
        // own threads.
        server.detail.favourites.put("501", Collections.synchronizedSet(new HashSet<>(Arrays.asList("1001", "1002", "1003"))));
        MyCollectionActivity activity = open(MyCollectionActivity.class, "obroria://myCollectionActivity");
        ListView list = (ListView) activity.findViewById(R.id.lv_collections);
        // The adapter is set only once the list has loaded.
        waitFor(() -> activity.adapter != null);
        int shown = activity.adapter.getCount();
        assertTrue(shown > 0);
        String first = activity.collections.get(0).rentId;
        View row = activity.adapter.getView(0, null, list);
        // The remove-favourite control is found by its text inside row 0.
        withText(row, "取消收藏").performClick();
        // One row fewer is shown, and the server's set no longer holds the removed id.
        waitFor(() -> activity.adapter.getCount() == shown - 1);
        assertFalse(server.detail.favourites.get("501").contains(first));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        FeedbackActivity activity = open(FeedbackActivity.class, "obroria://feedbackActivity");
        // An empty message is refused with a toast, and nothing reaches the server.
        activity.findViewById(R.id.rightTv).performClick();
        assertEquals("请输入反馈内容", toast());
        assertTrue(server.user.feedback.isEmpty());

        // The & and % must come through the request unchanged, arriving as one exact entry.
        activity.contentEdit.setText("价格&位置筛选很好用，100%推荐");
        activity.findViewById(R.id.rightTv).performClick();
        waitFor(activity::isFinishing);
        assertEquals("感谢你的反馈", toast());
        assertEquals(Arrays.asList("价格&位置筛选很好用，100%推荐"), server.user.feedback);
    }
}

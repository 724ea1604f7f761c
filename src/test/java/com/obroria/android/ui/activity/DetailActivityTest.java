/*
 * Drives the listing detail activity against a local ApiServer, opening it by deep link with a
 * rentId and checking what it shows and what reaches the server. Each test starts a fresh server
 * and signs in user 501 by registering a token on the server and copying it into UserSession. Each
 * test also registers itself on the default EventBus to catch MainTabSelect events, and teardown
 * undoes all of this and destroys the activity. open starts the page and waits until the loading
 * view is gone or the error view shows. Most checks then read text from the detail header or poll
 * server state through waitFor, since requests finish off the main thread.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.model.Comment;
import com.obroria.android.ui.view.BaseListAdapter;
import com.obroria.server.ApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listing detail page against the API stand-in: detail, comments, favourite, say-hi, errors. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    ApiServer server;
    /**
     * Holds the controller of the page opened last; tests that reopen a page replace it, and
     * teardown destroys whatever it holds.
     */
    ActivityController<DetailActivity> controller;
    /**
     * Collects MainTabSelect events posted while the test runs, in arrival order.
     */
    final List<Object> limits = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        signIn("501", "阿杰");
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // UserSession is static, so the signed-in user is cleared here to keep it out of later
        // tests.
        UserSession.token = null;
        UserSession.userId = null;
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            // Takes the open page through pause, stop and destroy before the server is stopped on
            // the next line.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * EventBus delivers MainTabSelect here by this onEvent method once the test is registered in
     * setup.
     */
    public void onEvent(RentModels.MainTabSelect event) {
        limits.add(event);
    }

    /**
     * The server keys the user by the token tk plus the id, for example tk501 for id 501, and the
     * same token and id go into UserSession so requests act as this user.
     */
    void signIn(String id, String name) throws Exception {
        server.user.addUser("tk" + id, new JSONObject().put("user_id", id).put("nickname", name).put("avatar", "").put("sex", "2"));
        UserSession.token = "tk" + id;
        UserSession.userId = id;
    }

    /**
     * Polls up to 200 times, each round sleeping 30 ms for background work and then running 50 ms
     * of main-looper time. It returns silently on timeout, so the caller's next assertion reports
     * the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    DetailActivity open(String query) throws InterruptedException {
        controller = Robolectric.buildActivity(DetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://detailActivity" + query))).setup();
        DetailActivity page = controller.get();
        // Either outcome ends the wait: the content replaced the loading view, or the error page
        // is showing.
        waitFor(() -> page.findViewById(R.id.loadingPage).getVisibility() != View.VISIBLE
                || page.findViewById(R.id.errorPage).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Searches from the window's decor view, so views anywhere in the page are found by id.
     */
    static String text(android.app.Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
    }

    /**
     * This overload searches under a given root, which the tests use with the detailPage header.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static List<Comment> comments(DetailActivity page) {
        ListView list = page.findViewById(R.id.list);
        return ((BaseListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData();
    }

    @Test
    public void showsTheServersListing() throws Exception {
        DetailActivity page = open("?rentId=1002");
        // Listing 1002 belongs to another user, so user 501 sees the visitor menu.
        assertEquals("3室1厅整租南22㎡", text(page.detailPage, R.id.pageTitleTv));
        assertEquals("2500", text(page.detailPage, R.id.priceTv));
        assertEquals("13", text(page.detailPage, R.id.visitedCountTv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.visitorMenuLayout).getVisibility());
        // the owner gets the owner's menu instead
        controller.pause().stop().destroy();
        page = open("?rentId=1001");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ownerMenuLayout).getVisibility());
        assertEquals("已找到室友", text(page, R.id.switchBtn));
    }

    @Test
    public void postedCommentAppearsInTheList() throws Exception {
        DetailActivity page = open("?rentId=1002");
        // The comment button sits in the detail header; clicking it opens a dialog holding the
        // input field and the publish button.
        page.detailPage.findViewById(R.id.editCommentBtn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentInput)).setText("房子还在吗？");
        dialog.findViewById(R.id.publishBtn).performClick();
        // Waits until exactly one comment is in the list; the assertions below expect it to be the
        // one just posted.
        waitFor(() -> comments(page) != null && comments(page).size() == 1);
        assertEquals("房子还在吗？", comments(page).get(0).content);
        assertEquals("阿杰", comments(page).get(0).nickname);
        assertEquals("留言 1", text(page.detailPage, R.id.commentCountTv));
        // The server stored the comment addressed to 502, the owner of listing 1002 as the say-hi
        // test also shows.
        assertEquals("502", server.detail.comments.get("1002").get(0).getString("to_user_id"));
    }

    @Test
    public void favouriteTogglesTheCollectStateOnTheServer() throws Exception {
        DetailActivity page = open("?rentId=1002");
        page.findViewById(R.id.collectBtn).performClick();
        // The label switching to the collected text marks the end of the round trip; only then is
        // the server's favourite set for user 501 checked.
        waitFor(() -> text(page, R.id.collectTv).equals("已收藏"));
        assertTrue(server.detail.favourites.get("501").contains("1002"));
        page.findViewById(R.id.collectBtn).performClick();
        waitFor(() -> text(page, R.id.collectTv).equals("收藏"));
        assertFalse(server.detail.favourites.get("501").contains("1002"));
    }

    @Test
    public void collectStateComesFromTheServer() throws Exception {
        // Seeding the server's favourites before opening shows that the collected state is read
        // from the server when the page loads.
        server.detail.favourites.put("501", new java.util.HashSet<>(java.util.Arrays.asList("1002")));
        DetailActivity page = open("?rentId=1002");
        waitFor(() -> text(page, R.id.collectTv).equals("已收藏"));
        // The label is also put in the selected state, not just given new text.
        assertTrue(page.findViewById(R.id.collectTv).isSelected());
    }

    @Test
    public void ownerClosesAndReopensThePost() throws Exception {
        // Listing 1001 belongs to user 501, so this page has the owner's switch button.
        DetailActivity page = open("?rentId=1001");
        page.findViewById(R.id.switchBtn).performClick();
        waitFor(() -> text(page, R.id.switchBtn).equals("重新找室友"));
        // The server's first listing holds status 0 after closing and 1 after reopening below.
        assertEquals(0, server.list.listings().get(0).getInt("status"));
        page.findViewById(R.id.switchBtn).performClick();
        waitFor(() -> text(page, R.id.switchBtn).equals("已找到室友"));
        assertEquals(1, server.list.listings().get(0).getInt("status"));
    }

    @Test
    public void listingAndCommentReportsReachTheServer() throws Exception {
        // One comment, id 7 by user 503, is seeded so the list has a row to long-press.
        server.detail.comments.put("1002", new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
                new JSONObject().put("id", "7").put("rent_id", "1002").put("user_id", "503").put("nickname", "小王").put("content", "广告"))));
        DetailActivity page = open("?rentId=1002");
        waitFor(() -> comments(page) != null && comments(page).size() == 1);
        // long-press a comment, then tap the report popup
        ListView list = page.findViewById(R.id.list);
        // The list is measured and laid out by hand at 480 by 4000 pixels so it creates child
        // views; getChildAt only returns rows that exist after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The child index skips the header views to reach the first comment row.
        list.getChildAt(list.getHeaderViewsCount()).performLongClick();
        page.reportPopup.getContentView().performClick();
        // Comment reports are stored as the listing id, a slash and the comment id, so 1002/7
        // here.
        waitFor(() -> server.detail.reports.contains("1002/7"));
        waitFor(() -> "举报成功！我们会人工审核并做相应处理".equals(ShadowToast.getTextOfLatestToast()));
        // the share sheet reports the listing itself
        page.titleBar.findViewById(R.id.rightTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        waitFor(() -> server.detail.reports.contains("1002"));
        waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageWithoutListingShowsTheErrorPage() throws Exception {
        // With no rentId in the link, the error page shows and the header title stays empty.
        DetailActivity page = open("");
        assertEquals(View.VISIBLE, page.findViewById(R.id.errorPage).getVisibility());
        assertEquals("", text(page.detailPage, R.id.pageTitleTv));
    }

    @Test
    public void sayHiOpensTheChat() throws Exception {
        DetailActivity page = open("?rentId=1002");
        page.findViewById(R.id.hiBtn).performClick();
        // peekNextStartedActivity only looks at the queue, so the wait leaves the start in place
        // for getNextStartedActivity to take.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals("com.obroria.android.ui.activity.ChatActivity", chat.getComponent().getClassName());
        // The chat opens with the listing's owner, 502, and the server records the greeting as
        // sender>listing, here 501>1002.
        assertEquals("502", chat.getStringExtra("extra_talk_other_user_id"));
        assertEquals("Lily", chat.getStringExtra("extra_talk_other_user_name"));
        assertTrue(server.detail.greetings.contains("501>1002"));
    }

    @Test
    public void sayHiBeforePublishingSendsToThePostPage() throws Exception {
        // Signing in as 999 replaces the user from setup; the page then turns the say-hi away, as
        // the toast checked below shows.
        signIn("999", "路人");
        DetailActivity page = open("?rentId=1002");
        page.findViewById(R.id.hiBtn).performClick();
        // The page finishes, and the MainTabSelect it posts lands in limits through onEvent,
        // carrying tab 2.
        waitFor(() -> page.isFinishing());
        assertEquals("发布需求后才能发送求合租意向", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RentModels.MainTabSelect) limits.get(0)).tab);
    }
}

/*
 * Robolectric tests that open the chat screen against the shared engine, feed it incoming messages
 * with receive, and drive the input bar by finding buttons by their label. Each test signs in
 * through SignedInApp and opens the chat with open. It then waits with waitFor for asynchronous
 * work to settle before checking the adapter's rows, the engine's stored messages or the posted
 * notification.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.content.ImageMessage;
import com.android.gmacs.message.content.TextMessage;
import com.android.gmacs.util.ImageCacheUtil;
import com.android.gmacs.view.listview.XXListView;
import com.dalsarix.engine.GmacsEngine;
import com.dalsarix.gmacs.proto.CommonPB;
import com.obroria.android.TestWuMiApplication;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.model.UserProfile;
import com.obroria.android.ui.activity.ChatActivity;
import com.obroria.android.ui.fragment.HomeListTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat opened with a user: its history, sending text and pictures, receiving, paging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatScreenTest.SignedInApp.class)
public class ChatScreenTest {
    /**
     * Runs before the application's own onCreate. It resets the engine and writes a user id and
     * token into the current_data preferences with commit, which writes synchronously, so the app
     * starts signed in as u100.
     */
    public static class SignedInApp extends TestWuMiApplication {
        @Override
        public void onCreate() {
            GmacsEngine.reset();
            getSharedPreferences("current_data", MODE_PRIVATE).edit()
                    .putString("user_id", "u100").putString("token", "t100").commit();
            super.onCreate();
        }
    }

    private GmacsEngine engine;
    private GmacsChatActivity chat;

    @Before
    public void setUp() {
        // Taken for each test after SignedInApp has reset it, so messages do not carry over
        // between tests.
        engine = GmacsEngine.get();
    }

    /**
     * Builds an incoming text from u7 to u100, both on source 5, whose JSON content holds the
     * text; time becomes the update time.
     */
    private static CommonPB.Msg text(String text, long time) {
        return CommonPB.Msg.newBuilder().setSenderId("u7").setSenderName("Dora").setSenderSource(5)
                .setToId("u100").setToSource(5).setMsgType(CommonPB.MsgType.MSGTYPE_NORMAL).setUpdateTime(time)
                .setContentType("text").setContent("{\"type\":\"text\",\"text\":\"" + text + "\"}").build();
    }

    /**
     * Polls up to 300 times, draining the main looper and sleeping 10 ms each round, so about
     * three seconds at most. The final assert fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Opens the chat with u7 the way the detail page does. */
    private void open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserProfile dora = new UserProfile();
        dora.setUserId("u7");
        dora.setNickname("Dora");
        // The chat is started the way the app starts it: openChat fires an intent from a plain
        // activity, and that recorded intent builds the chat activity.
        GmacsHelper.openChat(from, dora);
        Intent intent = shadowOf(from).getNextStartedActivity();
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // History loads asynchronously; loading turning false marks it done.
        waitFor(() -> !chat.loading);
    }

    private List<String> texts() {
        List<String> ret = new ArrayList<>();
        for (int i = 0; i < chat.adapter.getCount(); i++) {
            Object content = chat.adapter.getMessage(i).detail.getContent();
            // Rows that are not text show as ?, so a picture or voice row still counts in the
            // list.
            ret.add(content instanceof TextMessage ? ((TextMessage) content).text : "?");
        }
        return ret;
    }

    private String rowText(int position) {
        XXListView list = chat.listView;
        // The list adapter counts header views, so a message position is offset by them.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return ((TextView) row.findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void openingAChatShowsTheEngineHistoryOldestFirst() throws Exception {
        engine.receive(text("hi", 1000));
        engine.receive(text("are you there", 2000));
        open();
        // Rows follow the order of receipt, oldest first, and the title is the sender's nickname.
        assertEquals(Arrays.asList("hi", "are you there"), texts());
        assertEquals("are you there", rowText(1));
        assertEquals("Dora", chat.getTitle().toString());
    }

    @Test
    public void sentTextIsListedAndStoredAsSent() throws Exception {
        open();
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.send_msg_layout);
        EditText edit = findFirst(input, EditText.class);
        edit.setText("hello Dora");
        button(input, "发送").performClick();
        // Waits for all three: one row, one stored message, and that message marked MSG_SENT by
        // the engine.
        waitFor(() -> chat.adapter.getCount() == 1 && engine.messages("u7", 5).size() == 1
                && engine.messages("u7", 5).get(0).getSendStatus() == CommonPB.SendStatus.MSG_SENT);
        assertEquals("hello Dora", rowText(0));
        assertTrue(engine.messages("u7", 5).get(0).getContent().contains("hello Dora"));
        assertEquals("", edit.getText().toString());
        waitFor(() -> chat.adapter.getMessage(0).detail.isSent());
    }

    @Test
    public void receivedMessageAppears() throws Exception {
        engine.receive(text("first", 1000));
        open();
        // Time 0 is earlier than the first message, yet it lands at index 1, so new messages are
        // appended as they arrive.
        engine.receive(text("second", 0));
        waitFor(() -> chat.adapter.getCount() == 2);
        assertEquals("second", rowText(1));
    }

    @Test
    public void messageOutsideTheChatIsNotifiedWithItsText() throws Exception {
        // Notifications are only posted between 8:00 and 22:00: make it noon here.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 - System.currentTimeMillis() / 3600000 % 24) * 3600000, "noon"));
        ShadowNotificationManager manager = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        engine.receive(text("hello", 0));
        // The notification id is the hash of the sender id, and its text joins the sender name and
        // the message with a full-width colon.
        waitFor(() -> manager.getNotification("u7".hashCode()) != null);
        assertEquals("Obroria", shadowOf(manager.getNotification("u7".hashCode())).getContentTitle());
        assertEquals("Dora：hello", shadowOf(manager.getNotification("u7".hashCode())).getContentText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureFromTheAlbumIsUploadedThenShown() throws Exception {
        // A real 40 by 30 PNG is written to a temp file, so the picked path points at a decodable
        // image.
        File picture = File.createTempFile("pic", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        open();
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.send_msg_layout);
        button(input, "+").performClick();
        button(input, "图片").performClick();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("com.android.gmacs.album.GmacsAlbumActivity", album.intent.getComponent().getClassName());
        // The album result carries only the key picked; the path list is saved under that key
        // through ImageCacheUtil beforehand.
        ImageCacheUtil.saveList("picked", Arrays.asList(picture.getPath()));
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("image_data", "picked"));

        // Waits until the stored message is sent before checking the row, which must show a
        // finished upload and the same url as the sent JSON.
        waitFor(() -> engine.messages("u7", 5).size() == 1
                && engine.messages("u7", 5).get(0).getSendStatus() == CommonPB.SendStatus.MSG_SENT);
        waitFor(() -> chat.adapter.getCount() == 1);
        ChatMessage shown = chat.adapter.getMessage(0);
        ImageMessage image = (ImageMessage) shown.detail.getContent();
        assertEquals(100, image.uploadPercent);
        assertTrue(image.url.length() > 0);
        assertEquals(image.url, new JSONObject(engine.messages("u7", 5).get(0).getContent()).getString("url"));
        XXListView list = chat.listView;
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.pic).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void senderWithoutAnAvatarShowsTheDefaultHead() throws Exception {
        engine.receive(text("hi", 1000));
        open();
        XXListView list = chat.listView;
        View head = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.left_head);
        head.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        head.layout(0, 0, 40, 40);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(drawn));
        assertTrue(Color.alpha(drawn.getPixel(20, 20)) > 0);
    }

    @Test
    public void pullingDownLoadsOlderPages() throws Exception {
        // Times from 1000 to 25000 ms keep m1 the oldest. The first page holds the newest 20, m6
        // to m25, and the visible header shows that more are available.
        for (int i = 1; i <= 25; i++) engine.receive(text("m" + i, i * 1000L));
        open();
        assertEquals(20, chat.adapter.getCount());
        assertEquals("m6", texts().get(0));
        XXListView list = chat.listView;
        assertEquals(View.VISIBLE, list.headerView.getVisibility());

        // Scrolled to the top, a down at y 10 and an up at y 400 50 ms later make the pull. Then
        // all 25 rows are listed with m1 first, and the header hides because nothing older is
        // left.
        list.setSelection(0);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> chat.adapter.getCount() == 25 && !chat.loading);
        assertEquals(Arrays.asList("m1", "m2", "m3", "m4", "m5", "m6"), texts().subList(0, 6));
        assertEquals("m25", texts().get(24));
        assertEquals(View.GONE, list.headerView.getVisibility());
    }

    @Test
    public void heldVoiceIsRecordedAndSent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open();
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.send_msg_layout);
        button(input, "语音").performClick();
        Button talk = button(input, "按住 说话");
        long t = SystemClock.uptimeMillis();
        // Pressing the hold button starts recording; idling the looper lets that happen before the
        // output path is read.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow recorder writes nothing: the test stands in for the microphone's bytes.
        String path = ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "recorder"), "outputPath");
        new FileOutputStream(path).write(new byte[500]);
        // Down and up are 1500 ms apart, in both real time and event time.
        Thread.sleep(1500);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> engine.messages("u7", 5).size() == 1
                && engine.messages("u7", 5).get(0).getSendStatus() == CommonPB.SendStatus.MSG_SENT);
        assertEquals("audio", engine.messages("u7", 5).get(0).getContentType());
    }

    @Test
    public void locationPickedOnTheMapIsSent() throws Exception {
        HomeListTest.setLocation(39.9219, 116.4436);
        open();
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.send_msg_layout);
        button(input, "+").performClick();
        button(input, "位置").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // The map activity is built from the intent the chat started for a result. Its confirm
        // view is clicked once it becomes clickable, and its result intent is handed back to the
        // chat.
        GmacsMapActivity map = Robolectric.buildActivity(GmacsMapActivity.class, picker.intent).setup().get();
        waitFor(() -> map.titleBar.rightView.isClickable());
        map.titleBar.rightView.performClick();
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        waitFor(() -> engine.messages("u7", 5).size() == 1);
        JSONObject sent = new JSONObject(engine.messages("u7", 5).get(0).getContent());
        assertEquals("北京市朝阳区望京", sent.getString("address"));
        assertEquals(39.9219, sent.getDouble("latitude"), 1e-4);
    }

    @Test
    public void emojiPanelLeavesTheListVisible() throws Exception {
        open();
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.send_msg_layout);
        button(input, "表情").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A height above 0 after idling shows the list was not collapsed when the emoji panel
        // opened.
        assertTrue(chat.listView.getHeight() > 0);
    }

    /**
     * Searches depth-first in child order, checking each child before its descendants, and returns
     * the first view of type, or null if there is none.
     */
    private static <T extends View> T findFirst(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = findFirst((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The same search as findFirst, but for a Button whose label equals text exactly; a null
     * result makes the caller's performClick throw.
     */
    private static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) return (Button) child;
            if (child instanceof ViewGroup) {
                Button found = button((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

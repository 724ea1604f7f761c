/*
 * Tests the conversation list fragment against the chat engine. The engine's talks must appear
 * with names, unread counts and last text, long-press actions must change the engine, and the
 * header must follow the connection. Before each test the engine singleton is reset and the user
 * signs in with a token, so every test starts from an empty engine. Messages are fed in with
 * engine.receive, and a MessageListFragment is attached to a fresh activity. The fragment learns
 * of changes asynchronously, so checks go through waitFor, which drains the main looper and sleeps
 * until its condition holds or about 2 s pass.
 */
package com.android.gmacs.conversation;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.account.LoginManager;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.wumi.fragment.MessageListFragment;
import com.dalsarix.engine.GmacsEngine;
import com.dalsarix.gmacs.Client;
import com.dalsarix.gmacs.proto.CommonPB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    /**
     * The engine instance from after the reset, kept so tests can feed messages and read talks
     * directly.
     */
    private GmacsEngine engine;
    /**
     * The last error handed to the login callback; the empty-token test reads it.
     */
    private CommonPB.NativeError loginResult;

    @Before
    public void signIn() {
        // Resetting first keeps talks and connection state from an earlier test from leaking in;
        // get() after it returns the new instance.
        GmacsEngine.reset();
        engine = GmacsEngine.get();
        // LoginManager is a singleton, so init runs again for each test with the current
        // application.
        LoginManager.getInstance().init(RuntimeEnvironment.getApplication());
        login("tok");
    }

    private void login(String token) {
        LoginManager.getInstance().login("me", token, 5, "Me", "", new Client.LoginCb() {
            @Override
            public void done(CommonPB.NativeError error) {
                loginResult = error;
                // Only error code 0 starts GmacsManager; a failed login leaves it unstarted.
                if (error.getErrorCode() == 0) GmacsManager.getInstance().start(null);
            }
        });
    }

    /**
     * Builds a normal text message from the given sender to me. The text goes into the JSON
     * unescaped, so it must hold no quotes or backslashes.
     */
    private static CommonPB.Msg text(String from, String name, String text) {
        return CommonPB.Msg.newBuilder().setSenderId(from).setSenderName(name).setSenderSource(5)
                .setToId("me").setToSource(5).setMsgType(CommonPB.MsgType.MSGTYPE_NORMAL)
                .setContentType("text").setContent("{\"type\":\"text\",\"text\":\"" + text + "\"}").build();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of one main-looper idle plus a 10 ms sleep; the final assertTrue turns
        // a timeout into a test failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private MessageListFragment show() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final MessageListFragment fragment = new MessageListFragment();
        // commitNow attaches the fragment synchronously, so its views exist when show returns;
        // show does not wait for talks to load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Linear search by the other user's id; returns null when no talk has it.
     */
    private TalkItem talk(ConversationListFragment fragment, String id) {
        for (TalkItem t : fragment.talks) if (t.otherUserId.equals(id)) return t;
        return null;
    }

    private CommonPB.Talk engineTalk(String id) {
        for (CommonPB.Talk t : engine.talks()) if (t.getOtherId().equals(id)) return t;
        return null;
    }

    private View row(ConversationListFragment fragment, String id) {
        ListView list = fragment.listView;
        // The row for a talk is its index in fragment.talks plus the header count, built fresh
        // with no convertView.
        return list.getAdapter().getView(list.getHeaderViewsCount() + fragment.talks.indexOf(talk(fragment, id)), null, list);
    }

    @Test
    public void engineTalksShowWithUnreadCounts() throws Exception {
        engine.receive(text("u1", "Alice", "hi"));
        engine.receive(text("u1", "Alice", "are you there"));
        engine.receive(text("u2", "Bob", "hello"));
        final MessageListFragment fragment = show();
        // Two senders give two talks; u1's two messages fold into one talk.
        waitFor(() -> fragment.talks.size() == 2);

        View alice = row(fragment, "u1");
        assertEquals("Alice", ((TextView) alice.findViewById(R.id.tv_conversation_name)).getText().toString());
        // u1's unread count is 2, from its two messages, and the row shows the newer text.
        assertEquals("2", ((TextView) alice.findViewById(R.id.tv_conversation_msg_count)).getText().toString());
        assertEquals("are you there", ((TextView) alice.findViewById(R.id.tv_conversation_msg_text)).getText().toString());
        assertEquals("1", ((TextView) row(fragment, "u2").findViewById(R.id.tv_conversation_msg_count)).getText().toString());
    }

    @Test
    public void markReadAndDeleteChangeTheEngine() throws Exception {
        engine.receive(text("u1", "Alice", "hi"));
        engine.receive(text("u2", "Bob", "hello"));
        final MessageListFragment fragment = show();
        waitFor(() -> fragment.talks.size() == 2);
        ListView list = fragment.listView;

        // The long press is called directly on the fragment with a null view, so the position must
        // include the headers just as the list would pass it.
        fragment.onItemLongClick(list, null, list.getHeaderViewsCount() + fragment.talks.indexOf(talk(fragment, "u1")), 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 0, 0);
        // Dialog item 0 marks the talk read: both the engine's talk and the fragment's copy must
        // drop to zero unread.
        waitFor(() -> engineTalk("u1").getUnreadMsgCount() == 0 && talk(fragment, "u1").unreadCount == 0);

        fragment.onItemLongClick(list, null, list.getHeaderViewsCount() + fragment.talks.indexOf(talk(fragment, "u2")), 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 0);
        // Dialog item 1 deletes: the talk must leave both the engine and the list, and only u1's
        // talk remains.
        waitFor(() -> engineTalk("u2") == null && talk(fragment, "u2") == null);
        assertEquals(1, fragment.talks.size());
    }

    @Test
    public void receivedMessageUpdatesTheList() throws Exception {
        engine.receive(text("u1", "Alice", "hi"));
        final MessageListFragment fragment = show();
        waitFor(() -> fragment.talks.size() == 1);

        // A message from a new sender after the list is shown must add a talk with one unread.
        engine.receive(text("u3", "Carol", "new here"));
        waitFor(() -> talk(fragment, "u3") != null && talk(fragment, "u3").unreadCount == 1);
        assertEquals("new here", ((TextView) row(fragment, "u3").findViewById(R.id.tv_conversation_msg_text)).getText().toString());
    }

    @Test
    public void disconnectedHeaderFollowsTheConnection() throws Exception {
        final MessageListFragment fragment = show();
        // The cast reaches the container declared on ConversationListFragment; its first child is
        // the header, which is hidden while connected after sign-in.
        final View header = ((ConversationListFragment) fragment).disconnectedHeaderContainer.getChildAt(0);
        assertEquals(View.GONE, header.getVisibility());

        // Each connection change is awaited because the header follows it asynchronously.
        engine.setConnected(false);
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        engine.setConnected(true);
        waitFor(() -> header.getVisibility() == View.GONE);
    }

    @Test
    public void loginWithoutTokenFailsAndStaysDisconnected() {
        // The assertions read loginResult straight away, so with an empty token the callback must
        // already have run when login returns.
        login("");
        assertEquals(1, loginResult.getErrorCode());
        assertFalse(engine.isConnected());
        assertEquals(CommonPB.ConnectionStatus.STATUS_DISCONNECTED.getNumber(), LoginManager.getInstance().getConnectionStatus());
    }
}

/*
 * Checks that starting the app with a saved session signs that user in to the IM engine, and that
 * the message tab then lists conversations the engine holds. The test application writes a user id
 * and token into the current_data preferences before the normal startup runs, so startup finds a
 * saved session. The second test feeds the engine one incoming message and mounts MessageFragment
 * in a bare activity. It then waits until the list grows past its header rows.
 */
package com.obroria.android.helper;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.account.LoginManager;
import com.dalsarix.engine.GmacsEngine;
import com.dalsarix.gmacs.proto.CommonPB;
import com.obroria.R;
import com.obroria.android.TestWuMiApplication;
import com.obroria.android.ui.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start with a saved session signs in to the IM engine; the message tab lists its talks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImStartTest.SavedSessionApp.class)
public class ImStartTest {
    /**
     * The preferences are committed before super.onCreate, so the normal startup already sees the
     * saved user id u100 and token t100.
     */
    public static class SavedSessionApp extends TestWuMiApplication {
        @Override
        public void onCreate() {
            getSharedPreferences("current_data", MODE_PRIVATE).edit()
                    .putString("user_id", "u100").putString("token", "t100").commit();
            super.onCreate();
        }
    }

    @Test
    public void startSignsTheSavedUserIn() {
        assertEquals("u100", GmacsEngine.get().selfId());
        assertTrue(GmacsEngine.get().isConnected());
        assertTrue(GmacsHelper.loggedIn);
        // The login manager reports its status as an int, so it is compared with the protobuf
        // enum's number for connected.
        assertEquals(CommonPB.ConnectionStatus.STATUS_CONNECTED.getNumber(), LoginManager.getInstance().getConnectionStatus());
    }

    @Test
    public void messageTabShowsTheEngineTalks() throws Exception {
        // The message is addressed to u100, the saved user, with the same source 5 on both ends;
        // its content is the JSON text body the row should show.
        GmacsEngine.get().receive(CommonPB.Msg.newBuilder().setSenderId("u7").setSenderName("Dora").setSenderSource(5)
                .setToId("u100").setToSource(5).setMsgType(CommonPB.MsgType.MSGTYPE_NORMAL)
                .setContentType("text").setContent("{\"type\":\"text\",\"text\":\"hello\"}").build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_conversation_list);
        // Loops up to 200 times while the adapter holds only header rows, idling the main looper
        // so the talks the fragment loads can reach the list.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == list.getHeaderViewsCount(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The first row after the headers is built directly from the adapter, since the list is
        // never measured or laid out.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Dora", ((TextView) row.findViewById(R.id.tv_conversation_name)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(R.id.tv_conversation_msg_text)).getText().toString());
    }
}

/*
 * Drives MainActivity under Robolectric by clicking its tab views, then checks which fragment is
 * visible or which screen the click started. Two helpers do the reading: shown looks through the
 * support fragment manager, and nextRoute takes the next started intent from the activity's
 * shadow. Login state lives in statics (UserSession.token, WuMiApplication.wxLoginOff) that
 * outlive a test, so the gating tests clear the token before building the activity. Fragment
 * switches are posted to the main looper, so the tests idle it before asserting on visibility.
 */
package com.obroria.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.gmacs.activity.ChatScreenTest;
import com.dalsarix.engine.GmacsEngine;
import com.dalsarix.gmacs.proto.CommonPB;
import com.obroria.R;
import com.obroria.android.WuMiApplication;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.ui.fragment.PersonalCenterFragment;
import com.obroria.android.ui.fragment.ReleaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs: switching, login gating of messages and me, the unread mark, back-to-exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reports the visibility of the first fragment of the given type in the manager's list.
     * Returns false when no such fragment was ever added, so a tab that was never opened counts as
     * hidden.
     */
    private static boolean shown(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isVisible();
            }
        }
        return false;
    }

    private static String nextRoute(MainActivity activity) {
        // Robolectric removes the intent from the queue here, so each call sees only what was
        // started since the previous call.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return next.getData() != null ? next.getData().getHost() : next.getComponent().getClassName();
    }

    @Test
    public void tabsSwitchAndMessagesAndMeAskForLogin() {
        // With no token the messages and me tabs must start a login screen instead of showing
        // their fragment.
        UserSession.token = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://mainActivity"))).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tabRelease).performClick();
        // Runs the posted fragment transaction so isVisible reflects the switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, ReleaseFragment.class));
        assertTrue(activity.findViewById(R.id.tabRelease).isSelected());

        activity.findViewById(R.id.tabMsg).performClick();
        // With the login switch at its default, the messages tab starts WXEntryActivity by class.
        assertEquals("com.obroria.wxapi.WXEntryActivity", nextRoute(activity));
        WuMiApplication.wxLoginOff = true; // WeChat login turned off by the server
        activity.findViewById(R.id.tabMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset right after the click and before the asserts, so a failing assert cannot leave the
        // flag on for later tests.
        WuMiApplication.wxLoginOff = false;
        assertEquals("loginActivity", nextRoute(activity));
        // The click only started the login route, so the me fragment must not have been shown.
        assertFalse(shown(activity, PersonalCenterFragment.class));

        UserSession.token = "token-1";
        // The token together with a user_id in the "current_data" preferences counts as signed in;
        // commit writes synchronously, so the next click already sees it.
        activity.getSharedPreferences("current_data", Context.MODE_PRIVATE).edit().putString("user_id", "7").commit();
        activity.findViewById(R.id.tabMe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, PersonalCenterFragment.class));
        assertFalse(shown(activity, ReleaseFragment.class));
        UserSession.token = null;
        controller.destroy();
    }

    @Test
    public void aCanceledLoginFromReleaseLeavesTheOtherEntryUsable() {
        UserSession.token = null;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("obroria://mainActivity"))).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tabRelease).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out, this entry starts login for a result with request code 103.
        activity.findViewById(R.id.hasHouseReleaseRlyt).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(103, login.requestCode);
        // Cancelling that login and idling a further second lets any delayed work run; the other
        // entry must still be enabled afterwards.
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(activity.findViewById(R.id.noHouseReleaseRlyt).isEnabled());
        controller.destroy();
    }

    @Test
    @Config(application = ChatScreenTest.SignedInApp.class)
    public void assistantUnreadMarksTheMessagesTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // Three system messages of content type wumi_assist, sent from 100 to u100, are fed to
            // the engine as if they had been received.
            GmacsEngine.get().receive(CommonPB.Msg.newBuilder().setSenderId("100").setSenderSource(5).setToId("u100")
                    .setToSource(5).setMsgType(CommonPB.MsgType.MSGTYPE_SYSTEM).setContentType("wumi_assist")
                    .setContent("{\"type\":\"wumi_assist\",\"text\":\"Read " + i + "\"}").build());
        }
        // The engine delivers off the main thread, so this loop polls up to 100 times, idling the
        // looper and sleeping 10 ms, until the mark shows. The assert below catches a timeout.
        for (int i = 0; i < 100 && activity.findViewById(R.id.hasUnreadMsgMark).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hasUnreadMsgMark).getVisibility());
        activity.findViewById(R.id.tabMsg).performClick();
        // A fixed 50 rounds with no early exit, giving the conversation list time to load and
        // count.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView count = (TextView) activity.findViewById(com.android.gmacs.R.id.tv_conversation_msg_count);
        // The badge counts all three messages sent above.
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Back shows a confirmation dialog instead of finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("确定要退出栖居吗？", message.getText().toString());
        controller.destroy();
    }
}

/*
 * Runs the sign-in and sign-out screens against a local ApiServer: phone plus SMS code, WeChat
 * login with a one-time phone binding, and logout from settings. Every test starts from a cleared
 * UserSession. Results are checked in three places: the static UserSession fields, the
 * current_data preferences and the IM state through GmacsHelper and GmacsEngine. Server calls and
 * bus delivery finish off the main thread, so await keeps idling the main looper and fails the
 * test if the condition never holds. logIn and weChatLogin hold the shared screen steps, and the
 * tests vary only the entry intent and the code typed.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dalsarix.engine.GmacsEngine;
import com.obroria.R;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.server.ApiServer;
import com.obroria.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in by phone and SMS code or through WeChat, and signing out in the settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * The phone used by every login; the server's sentCodes and accounts maps are looked up by it.
     */
    static final String PHONE = "13800001234";
    ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        ApiUrls.setBase(server.baseUrl());
        // UserSession is static, so a session left by an earlier test is cleared before each one.
        UserSession.token = null;
        UserSession.userId = null;
    }

    /** Lets the main thread take what the bus still has for it (EventBus stalls if it never does). */
    @After
    public void stopServer() throws InterruptedException {
        // Twenty rounds of idling plus a 10 ms sleep, about 200 ms in all, before the server goes
        // down.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of about 10 ms each, roughly ten seconds, then asserts, so a timeout
        // fails here rather than at a later check.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static SharedPreferences session() {
        // The preferences file where a sign-in keeps user_id and token; the logout test expects
        // both to be cleared.
        return RuntimeEnvironment.getApplication().getSharedPreferences("current_data", Context.MODE_PRIVATE);
    }

    /** Types the phone, asks for the code, types the given code (or the one sent) and logs in. */
    LoginActivity logIn(Intent intent, String code) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.phoneEt)).setText(PHONE);
        activity.findViewById(R.id.getVerifyTv).performClick();
        // The code field is filled only after the toast confirms sending, so the server's
        // sentCodes map already holds the code for PHONE.
        await(() -> "验证码发送成功，请查收".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) activity.findViewById(R.id.verifyEt)).setText(code != null ? code : server.login.sentCodes.get(PHONE));
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    static Intent route(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void phoneLoginKeepsTheSessionAndSignsInToTheIm() throws Exception {
        LoginActivity activity = logIn(route("obroria://loginActivity"), null);
        await(activity::isFinishing);
        // The server's accounts map from phone to user id gives the id the client should now hold.
        String userId = server.login.accounts.get(PHONE);
        assertEquals(userId, UserSession.userId);
        assertEquals(userId, session().getString("user_id", null));
        assertEquals(UserSession.token, session().getString("token", null));
        // then the profile is fetched with the new token and the IM engine signs the user in
        await(() -> GmacsHelper.loggedIn);
        assertEquals(userId, GmacsEngine.get().selfId());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        // Cleared so the final check shows that a wrong code creates no account.
        server.login.accounts.clear();
        LoginActivity activity = logIn(route("obroria://loginActivity"), "abcdef");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(UserSession.token);
        assertTrue(server.login.accounts.isEmpty());
    }

    /** Taps WeChat login in the popup; the WeChat stand-in answers through the entry activity. */
    ActivityController<WXEntryActivity> weChatLogin() {
        // The popup's login button starts an activity whose answer is addressed back to
        // WXEntryActivity; passing that intent to the same controller through newIntent delivers
        // the login result to the popup.
        ActivityController<WXEntryActivity> popup = Robolectric.buildActivity(WXEntryActivity.class).setup();
        popup.get().findViewById(R.id.login_btn).performClick();
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return popup.newIntent(answer);
    }

    @Test
    public void weChatLoginBindsAPhoneOnceThenSignsIn() throws Exception {
        // Registering a package with this name in the shadow package manager makes WeChat appear
        // installed on the device.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        // a new WeChat user is sent to the phone screen with the openid to bind
        ActivityController<WXEntryActivity> popup = weChatLogin();
        await(popup.get()::isFinishing);
        // For an openid with no bound phone, the popup finishes and opens the login screen with
        // that openid in the query.
        Intent bind = shadowOf(popup.get()).getNextStartedActivity();
        assertEquals("loginActivity", bind.getData().getHost());
        String openid = bind.getData().getQueryParameter("openid");
        // Logging in through that intent binds the phone, after which the server maps the openid
        // to the same user id as the phone.
        await(logIn(bind, null)::isFinishing);
        assertEquals(server.login.accounts.get(PHONE), server.login.wechatAccounts.get(openid));

        // the bound user is signed in at once
        UserSession.token = null;
        popup = weChatLogin();
        await(popup.get()::isFinishing);
        // This time the popup itself sets RESULT_OK and saves the session, without any phone
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(popup.get()).getResultCode());
        assertEquals(server.login.accounts.get(PHONE), session().getString("user_id", null));
        assertEquals(UserSession.token, session().getString("token", null));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSessionAndStopsTheIm() throws Exception {
        await(logIn(route("obroria://loginActivity"), null)::isFinishing);
        // Waits for a live IM connection so the check after logout shows logout closing it.
        await(() -> GmacsEngine.get().isConnected());
        // The token is kept so the server can be asked afterward whether it still accepts it.
        String token = UserSession.token;

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, route("obroria://settingsActivity")).setup().get();
        settings.findViewById(R.id.txt_as_logout).performClick();
        // Logout asks for confirmation, and right_btn on the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertNull(UserSession.token);
        assertNull(session().getString("token", null));
        assertNull(session().getString("user_id", null));
        assertFalse(GmacsEngine.get().isConnected());
        assertFalse(GmacsHelper.loggedIn);
        // the server has ended the session too
        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "userProfile").openConnection();
        call.setRequestProperty("Token", token);
        // The Scanner with the \A delimiter reads the whole reply body as one string before it is
        // parsed as JSON.
        assertEquals(1010, new org.json.JSONObject(new java.util.Scanner(call.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getInt("state"));
    }
}

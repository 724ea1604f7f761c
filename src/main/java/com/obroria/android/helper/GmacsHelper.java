package com.obroria.android.helper;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.account.LoginManager;
import com.android.gmacs.account.UserInfo;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.MessageNotifier;
import com.android.gmacs.message.MessageSender;
import com.android.gmacs.util.ChatIntents;
import com.android.gmacs.util.Prefs;
import com.android.gmacs.wumi.assist.WumiAssistManager;
import com.dalsarix.gmacs.Client;
import com.dalsarix.gmacs.proto.CommonPB;
import com.obroria.R;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.model.UserProfile;
import com.obroria.core.util.Logger;

/**
 * The app's way into the IM module: starts the engine with the app, signs the session's user in,
 * and opens chats. Users are WUMI-source users; their id is the app's user id.
 */
public class GmacsHelper {
    private static final String TAG = "GmacsHelper";
    /**
     * Both the login and every contact built here use this one source, so peers are looked up in
     * the same user space.
     */
    private static final int SOURCE = LoginManager.UserSource.USERSOURCE_WUMI.getValue();

    /** connectIm has started the IM session for the signed-in user. */
    public static boolean connected;
    /** The engine accepted the login. */
    public static boolean loggedIn;

    /**
     * Called once when the app starts; signs in at once when a session exists.
     */
    public static void init(Application app) {
        // This must run before connectIm below, because connectIm calls LoginManager.login.
        LoginManager.getInstance().init(app);
        // The app name is stored before the login that may follow just below.
        Prefs.PrefKeys.put(Prefs.PrefKeys.APP_NAME, app.getString(R.string.app_name));
        if (!TextUtils.isEmpty(UserSession.userId) && !TextUtils.isEmpty(UserSession.token)) {
            connectIm();
        }
    }

    /**
     * Opens the IM session of the session's user: the assistant's session, then the login; the
     * message handlers start once the engine has accepted the login.
     */
    public static void connectIm() {
        String userId = UserSession.userId;
        String token = UserSession.token;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            Logger.debug(TAG, "connectIm: no session");
            return;
        }
        // This is set before the login result arrives, so it is true while the login is pending.
        // LoginCallback clears it on failure.
        connected = true;
        String name = UserInfo.getInstance().getUserName();
        WumiAssistManager.getInstance().init(userId, token, name);
        // The name and avatar come from UserInfo, so updateMyNick and updateMyAvatar take effect
        // on the next connectIm.
        LoginManager.getInstance().login(userId, token, SOURCE, name, UserInfo.getInstance().getAvatar(),
                new LoginCallback());
    }

    static class LoginCallback implements Client.LoginCb {
        @Override
        public void done(CommonPB.NativeError error) {
            // A null error counts as a failure; only error code 0 is a success.
            loggedIn = error != null && error.getErrorCode() == 0;
            Logger.debug(TAG, "login: " + (error == null ? null : error.getErrorCode() + " " + error.getErrorMessage()));
            if (loggedIn) {
                GmacsManager.getInstance().start(new MessageNotifier());
            } else {
                // After a failed login both flags are false again.
                connected = false;
            }
        }
    }

    /** Signs out of the IM (the app's logout). */
    public static void stopGmacs() {
        // UserSession's id and token are not touched here.
        GmacsManager.getInstance().stop();
        connected = false;
        loggedIn = false;
    }

    public static void updateMyAvatar(String avatar) {
        // This changes only the local UserInfo, which connectIm reads at the next login.
        UserInfo.getInstance().setAvatar(avatar);
    }

    public static void updateMyNick(String nick) {
        UserInfo.getInstance().setUserName(nick);
    }

    public static void openChat(Activity activity, UserProfile profile) {
        // The profile must not be null, because contactOf reads it.
        activity.startActivity(ChatIntents.createChatIntent(activity, contactOf(profile),
                CommonPB.MsgType.MSGTYPE_NORMAL));
    }

    /**
     * Sends the first message of a greeting from owner to visitor.
     */
    public static void sendGreeting(UserProfile owner, UserProfile visitor) {
        // Without a nickname the greeting leaves out the self-introduction.
        String name = owner == null ? "" : owner.getNickname();
        MessageSender.getInstance().sendText(CommonPB.MsgType.MSGTYPE_NORMAL,
                TextUtils.isEmpty(name) ? "你好，想和你聊聊合租。" : "你好，我是" + name + "，想和你聊聊合租。",
                contactOf(visitor), null);
    }

    /**
     * The contact always carries the same SOURCE as this app's own login.
     */
    private static ChatMessage.ContactInfo contactOf(UserProfile profile) {
        ChatMessage.ContactInfo contact = new ChatMessage.ContactInfo(false);
        contact.userId = profile.getUserId();
        contact.userName = profile.getNickname();
        contact.avatarUrl = profile.getAvatar();
        contact.source = SOURCE;
        return contact;
    }
}

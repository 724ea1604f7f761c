/*
 * Holds the current user's id, name, avatar, token and source in memory and mirrors each one to
 * PrefKeys. Each setter writes both copies. Each getter uses the in-memory field unless it is
 * empty, or -1 for source, and then reads the stored preference. So values saved before a restart
 * can still be read afterwards, and save is the single call that stores all five.
 */
package com.android.gmacs.account;

import android.text.TextUtils;

import com.android.gmacs.util.Prefs.PrefKeys;

public class UserInfo {
    private String userId;
    private String userName;
    private String avatar;
    private String token;
    /**
     * -1 marks the field as unset in memory, so getSource falls back to the stored value, which
     * defaults to 0.
     */
    private int source = -1;

    private boolean loginFlag;

    /**
     * Gives keys such as "UserInfo_user_id_key".
     */
    private final String prefix = UserInfo.class.getSimpleName() + "_";
    private final String userIdKey = prefix + "user_id_key";
    private final String userNameKey = prefix + "user_name_key";
    private final String tokenKey = prefix + "token_key";
    private final String avatarKey = prefix + "avatar_key";
    private final String sourceKey = prefix + "source_key";

    private static class InstanceHolder {
        private static final UserInfo INSTANCE = new UserInfo();
    }

    private UserInfo() {

    }

    public static UserInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getUserId() {
        // A null or empty field reads the stored id, and "" when none is stored; the stored value
        // does not refill the field.
        return TextUtils.isEmpty(userId) ? (String) PrefKeys.get(userIdKey, "") : userId;
    }
    public String getUserName() {
        return TextUtils.isEmpty(userName) ? (String) PrefKeys.get(userNameKey, "") : userName;
    }


    public String getAvatar() {
        return TextUtils.isEmpty(avatar) ? (String) PrefKeys.get(avatarKey, "") : avatar;
    }

    public int getSource() {
        // The stored value is cast straight to int, so it must have been stored as an integer, as
        // setSource does.
        return source == -1 ? (int) PrefKeys.get(sourceKey, 0) : source;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        PrefKeys.put(userIdKey, userId);
    }

    public void setUserName(String userName) {
        this.userName = userName;
        PrefKeys.put(userNameKey, userName);
    }

    public void setToken(String token) {
        this.token = token;
        PrefKeys.put(tokenKey, token);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        PrefKeys.put(avatarKey, avatar);
    }

    public void setSource(int source) {
        this.source = source;
        PrefKeys.put(sourceKey, source);
    }

    /**
     * Each setter writes its preference at once, so the five values are stored one after another
     * rather than together.
     */
    public void save(String userId, String token, int source, String userName, String avatar) {
        setUserId(userId);
        setUserName(userName);
        setAvatar(avatar);
        setToken(token);
        setSource(source);
    }
}

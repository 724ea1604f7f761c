// Stands in for the sign-in part of the app's API server and for WeChat's code exchange behind
// it: SMS codes (authCode), login or WeChat binding by phone and code (wechatRegister), login by a
// WeChat code (wechatLogin) and logout. Accounts are kept by phone; a signed-in user's token is
// handed to UserApi, which the other calls ask. A WeChat code is "<openid>.<nonce>", as the
// WeChat stand-in (stubs/sdk) issues it, and is good once.
package com.obroria.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginApi {
    /** The SMS codes sent and not yet used, by phone (what the phone's inbox would show). */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** Account user ids by phone. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Account user ids by the WeChat openid bound to them. */
    public final Map<String, String> wechatAccounts = new ConcurrentHashMap<>();

    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Set<String> usedWechatCodes = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final UserApi users;

    LoginApi(ApiServer server, UserApi users) {
        this.users = users;
        server.route("/authCode", this::authCode);
        server.route("/wechatRegister", this::register);
        server.route("/wechatLogin", this::wechatLogin);
        server.route("/logout", this::logout);
    }

    private Object authCode(ApiServer.Request request) {
        String phone = request.param("phone");
        if (!phone.matches("1\\d{10}")) {
            return ApiServer.fail(1020, "手机号格式不正确");
        }
        sentCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ApiServer.ok();
    }

    /**
     * Signs in by phone and SMS code, making the account on first use. Unless the call is a plain
     * phone login (type=authcode), an openid that wechatLogin handed out is bound to the account.
     */
    private Object register(ApiServer.Request request) throws Exception {
        String phone = request.param("phone");
        String code = sentCodes.get(phone);
        if (code == null || !code.equals(request.param("authcode"))) {
            return ApiServer.fail(1021, "验证码错误");
        }
        String openid = request.param("openid");
        boolean bind = !"authcode".equals(request.param("type")) && !openid.isEmpty() && !"null".equals(openid);
        if (bind && !request.param("refresh_token").equals(refreshTokens.get(openid))) {
            return ApiServer.fail(1022, "微信授权已失效，请重新登录");
        }
        sentCodes.remove(phone);
        String userId = accounts.get(phone);
        if (userId == null) {
            userId = String.valueOf(1000 + accounts.size() + 1);
            accounts.put(phone, userId);
        }
        if (bind) {
            wechatAccounts.put(openid, userId);
            refreshTokens.remove(openid);
        }
        return ApiServer.ok(signIn(userId, phone.substring(7)));
    }

    /** A registered WeChat user is signed in; any other gets the openid to bind a phone to. */
    private Object wechatLogin(ApiServer.Request request) throws Exception {
        String code = request.param("code");
        int dot = code.indexOf('.');
        if (dot <= 0 || !usedWechatCodes.add(code)) {
            return ApiServer.fail(1030, "微信授权码无效");
        }
        // The openid is read straight out of the code here, with no call to WeChat and no time
        // limit; a real WeChat authorization code is opaque, must be exchanged at WeChat's server
        // to give the openid, and lapses after a few minutes.
        String openid = code.substring(0, dot);
        String userId = wechatAccounts.get(openid);
        if (userId != null) {
            return ApiServer.ok(signIn(userId, openid.substring(openid.length() - 4)).put("is_regist", "0"));
        }
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(openid, refresh);
        return ApiServer.ok(new JSONObject().put("is_regist", "1").put("openid", openid).put("refresh_token", refresh));
    }

    private Object logout(ApiServer.Request request) {
        users.removeToken(request.header("Token"));
        return ApiServer.ok();
    }

    /** A new token for the user, known to UserApi from now on; a new user gets a plain profile. */
    private JSONObject signIn(String userId, String nameHint) throws Exception {
        JSONObject profile = users.profiles.get(userId);
        if (profile == null) {
            profile = new JSONObject().put("user_id", userId).put("nickname", "用户" + nameHint)
                    .put("avatar", "").put("sex", "0");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        users.addUser(token, profile);
        return new JSONObject().put("user_id", userId).put("token", token);
    }
}

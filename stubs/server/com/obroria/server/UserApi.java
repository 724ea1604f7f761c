// Stands in for the user part of the app's API server: the signed-in user's profile
// (userProfileUrl, updateProfileUrl), feedback (feedbackUrl), the user's own posts (userListUrl)
// and another user's page (userInfoUrl + id). The signed-in user is the one whose token comes in
// the Token header. Posts are the listings ListApi holds; a user's page shows the profile the
// server holds, else the one their posts show.
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserApi {
    /** Profiles by user id: {user_id, nickname, avatar, sex, birthdate, industry, xingzuo}. */
    public final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
    /** Feedback texts as received, oldest first. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final ApiServer server;

    UserApi(ApiServer server) throws Exception {
        this.server = server;
        server.route("/userProfile", r -> withUser(r, id -> ApiServer.ok(new JSONObject().put("data", profiles.get(id)))));
        server.route("/updateProfile", r -> withUser(r, id -> updateProfile(r, id)));
        server.route("/feedback", r -> withUser(r, id -> feedback(r)));
        server.route("/userList", r -> withUser(r, this::userList));
        server.route("/userInfo/", this::userInfo);
    }

    /** Adds a signed-in user with this token and profile (its user_id is the user's id). */
    public void addUser(String token, JSONObject profile) {
        String id = profile.optString("user_id");
        tokens.put(token, id);
        profiles.put(id, profile);
    }

    /** Ends the session of this token (logout). */
    public void removeToken(String token) {
        tokens.remove(token);
    }

    /** The id of the user whose token the call carries, or null when it carries none known. */
    public String userOf(ApiServer.Request request) {
        return tokens.get(request.header("Token"));
    }

    private interface UserCall {
        Object handle(String userId) throws Exception;
    }

    private Object withUser(ApiServer.Request request, UserCall call) throws Exception {
        String id = tokens.get(request.header("Token"));
        return id == null ? ApiServer.fail(1010, "请先登录") : call.handle(id);
    }

    /** Saves the values sent; nickname, avatar and sex must be there, the others only if sent. */
    private Object updateProfile(ApiServer.Request request, String id) throws Exception {
        for (String key : new String[]{"nickname", "avatar", "sex"}) {
            if (request.param(key).isEmpty()) {
                return ApiServer.fail(1013, "缺少 " + key);
            }
        }
        JSONObject profile = profiles.get(id);
        for (String key : new String[]{"nickname", "avatar", "sex", "birthdate", "industry", "xingzuo"}) {
            if (request.params.containsKey(key)) {
                profile.put(key, request.param(key));
            }
        }
        return ApiServer.ok();
    }

    private Object feedback(ApiServer.Request request) {
        if (request.param("info").trim().isEmpty()) {
            return ApiServer.fail(1011, "反馈内容不能为空");
        }
        feedback.add(request.param("info"));
        return ApiServer.ok();
    }

    /** The user's posts as the "my posts" list reads them. */
    private Object userList(String id) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject item : postsOf(id)) {
            data.put(post(item).put("status", item.optInt("status", 1)));
        }
        return ApiServer.ok(new JSONObject().put("data", data));
    }

    /** Another user's page: the profile the server holds (else the one their posts show), and the posts. */
    private Object userInfo(ApiServer.Request request) throws Exception {
        String id = request.path.substring("/userInfo/".length());
        List<JSONObject> posts = postsOf(id);
        JSONObject held = profiles.get(id);
        if (posts.isEmpty() && held == null) {
            return ApiServer.fail(1012, "用户不存在");
        }
        JSONObject first = held == null ? posts.get(0) : new JSONObject(held.toString()).put("birthday", held.optString("birthdate"))
                .put("industry", PostApi.option("industry.json", "name", held.optString("industry"), "value"))
                .put("xingzuo", PostApi.option("xingzuo.json", "code", held.optString("xingzuo"), "text"));
        JSONObject profile = new JSONObject()
                .put("avatar", first.optString("avatar"))
                .put("nickname", first.optString("nickname"))
                .put("sex", String.valueOf(first.optInt("sex")))
                .put("birthdate", first.optString("birthday"))
                .put("display_industry", first.optString("industry"))
                .put("display_xingzuo", first.optString("xingzuo"));
        JSONArray data = new JSONArray();
        for (JSONObject item : posts) {
            data.put(post(item));
        }
        return ApiServer.ok(new JSONObject().put("user_id", id).put("profile", profile).put("data", data));
    }

    private List<JSONObject> postsOf(String userId) {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject item : server.list.listings()) {
            if (item.optString("user_id").equals(userId)) {
                posts.add(item);
            }
        }
        return posts;
    }

    private static JSONObject post(JSONObject item) throws Exception {
        return new JSONObject()
                .put("rent_id", item.optString("rent_id"))
                .put("rent_type", String.valueOf(item.optInt("rent_type")))
                .put("address", item.optString("address"))
                .put("price", item.optString("price"))
                .put("shi_ting", item.optString("shi").replaceAll("\\D", "") + "室"
                        + item.optString("ting").replaceAll("\\D", "") + "厅")
                .put("wo", item.optString("wo"))
                .put("images_count", item.optString("img_num"))
                .put("look_num", item.optString("look_num"))
                .put("comment_num", item.optString("comment_num"))
                .put("url", item.optString("detail_url"));
    }
}

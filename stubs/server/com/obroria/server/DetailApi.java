// Stands in for the listing-detail part of the app's API server: a listing's detail page
// (rentDetailUrl, from the listings ListApi holds), its comments (commentListUrl, commentAddUrl,
// commentReportUrl), favourites per user (rentCollectStateUrl, rentInCollectUrl), the owner's
// open/close switch (rentSwitchUrl), reporting a listing (reportUrl) and saying hi to its owner
// (hiNumUrl). The user is the one whose token comes in the Token header (see UserApi).
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DetailApi {
    /** Comments by rent id, oldest first: {id, rent_id, user_id, to_user_id, nickname, to_nickname, avatar, content, display_day}. */
    public final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<>();
    /** Favourite rent ids by user id. */
    public final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    /** Reports as "rent_id" (a listing) or "rent_id/comment_id" (a comment), oldest first. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** Greetings sent, as "from_user_id>rent_id". */
    public final Set<String> greetings = ConcurrentHashMap.newKeySet();

    private final ApiServer server;
    private final JSONArray skills;
    private int lastCommentId;

    DetailApi(ApiServer server) throws Exception {
        this.server = server;
        skills = new JSONArray(new String(ApiServer.readData("skills.json"), StandardCharsets.UTF_8));
        server.route("/rentDetail", this::rentDetail);
        server.route("/rentCollectState", this::collectState);
        server.route("/rentInCollect", r -> withUser(r, id -> collect(r, id)));
        server.route("/commentList", this::commentList);
        server.route("/commentAdd", r -> withUser(r, id -> commentAdd(r, id)));
        server.route("/commentReport", r -> withUser(r, id -> commentReport(r)));
        server.route("/report", this::report);
        server.route("/rentSwitch", r -> withUser(r, id -> rentSwitch(r, id)));
        server.route("/hiNum", r -> withUser(r, id -> hi(r, id)));
    }

    private interface UserCall {
        Object handle(String userId) throws Exception;
    }

    private Object withUser(ApiServer.Request request, UserCall call) throws Exception {
        String id = server.user.userOf(request);
        return id == null ? ApiServer.fail(1010, "请先登录") : call.handle(id);
    }

    private JSONObject listing(String rentId) {
        for (JSONObject item : server.list.listings()) {
            if (item.optString("rent_id").equals(rentId)) {
                return item;
            }
        }
        return null;
    }

    /** The listing as the detail page reads it; each call counts one view. */
    private Object rentDetail(ApiServer.Request request) throws Exception {
        JSONObject item = listing(request.param("rent_id"));
        if (item == null) {
            return ApiServer.fail(1020, "房源不存在");
        }
        int looks = item.optInt("look_num") + 1;
        item.put("look_num", String.valueOf(looks));
        boolean hasHouse = item.optInt("rent_type") == 1;
        String images = item.optString("img_urls");
        JSONObject share = new JSONObject()
                .put("title", item.optString("nickname") + (hasHouse ? "的房子在招室友" : "在找房子和室友"))
                .put("content", item.optString("address") + " " + item.optString("price") + "元/月")
                .put("images", images.isEmpty() ? item.optString("avatar") : images.split("\\|")[0])
                .put("url", "http://" + request.header("Host") + "/rent/" + item.optString("rent_id"));
        JSONObject detail = new JSONObject()
                .put("rent_id", item.optInt("rent_id"))
                .put("user_id", item.optInt("user_id"))
                .put("rent_type", item.optInt("rent_type"))
                .put("look_num", looks)
                .put("price", item.optInt("price"))
                .put("sex", item.optInt("sex"))
                .put("require_sex", item.optInt("require_sex"))
                .put("skill_id", skillId(item.optString("skill")))
                .put("status", item.optInt("status", 1))
                .put("authentication", item.optInt("authentication"))
                .put("lng_lat_address", new JSONArray().put(item.optString("lng") + "," + item.optString("lat") + ","
                        + item.optString("address")))
                .put("share_info", share)
                .put("img_urls", images)
                .put("big_img_urls", images);
        for (String key : new String[]{"my_desc", "nickname", "avatar", "shi", "ting", "wo", "industry", "xingzuo",
                "area", "chaoxiang", "stay_time", "benefit", "benefit_key", "phone", "house_tags", "my_tags", "roommate_tags"}) {
            detail.put(key, item.optString(key));
        }
        // The page shows the area with its unit appended, and the list's values carry the unit.
        detail.put("area", item.optString("area").replace("㎡", ""));
        detail.put("age", item.optString("birthday"));
        // The edit form reads the same reply: the stored post as PostApi keeps it, under data.
        detail.put("data", server.post.data(item.optString("rent_id")));
        return ApiServer.ok(detail);
    }

    private int skillId(String name) {
        for (int i = 0; i < skills.length(); i++) {
            if (skills.optJSONObject(i).optString("name").equals(name)) {
                return skills.optJSONObject(i).optInt("id");
            }
        }
        return 0;
    }

    /** 1 when the user holds the listing among their favourites; 0 otherwise, or when signed out. */
    private Object collectState(ApiServer.Request request) throws Exception {
        String id = server.user.userOf(request);
        Set<String> mine = id == null ? null : favourites.get(id);
        return ApiServer.ok(new JSONObject().put("data", mine != null && mine.contains(request.param("rent_id")) ? 1 : 0));
    }

    /** status is the state the user sees: 0 adds the listing to the favourites, 1 takes it out. */
    private Object collect(ApiServer.Request request, String userId) {
        String rentId = request.param("rent_id");
        if (listing(rentId) == null) {
            return ApiServer.fail(1020, "房源不存在");
        }
        Set<String> mine = favourites.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
        if (request.param("status").equals("0")) {
            mine.add(rentId);
        } else if (request.param("status").equals("1")) {
            mine.remove(rentId);
        } else {
            return ApiServer.fail(1021, "status 无效");
        }
        return ApiServer.ok();
    }

    private Object commentList(ApiServer.Request request) throws Exception {
        List<JSONObject> list = comments.get(request.param("rent_id"));
        JSONArray data = new JSONArray();
        if (list != null) {
            for (JSONObject comment : list) {
                data.put(comment);
            }
        }
        return ApiServer.ok(new JSONObject().put("count", data.length()).put("data", data));
    }

    /** A comment from the signed-in user; addressed to someone other than the owner it is a reply (@name). */
    private Object commentAdd(ApiServer.Request request, String userId) throws Exception {
        String rentId = request.param("rent_id");
        JSONObject item = listing(rentId);
        if (item == null) {
            return ApiServer.fail(1020, "房源不存在");
        }
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            return ApiServer.fail(1022, "评论内容不能为空");
        }
        String to = request.param("to_user_id");
        JSONObject author = person(userId);
        JSONObject comment = new JSONObject()
                .put("id", String.valueOf(nextCommentId()))
                .put("rent_id", rentId)
                .put("user_id", userId)
                .put("to_user_id", to)
                .put("nickname", author.optString("nickname"))
                .put("to_nickname", to.isEmpty() || to.equals(item.optString("user_id")) ? "" : person(to).optString("nickname"))
                .put("avatar", author.optString("avatar"))
                .put("content", content)
                .put("display_day", new SimpleDateFormat("MM-dd").format(new Date()));
        comments.computeIfAbsent(rentId, k -> new CopyOnWriteArrayList<>()).add(comment);
        item.put("comment_num", String.valueOf(comments.get(rentId).size()));
        return ApiServer.ok();
    }

    private synchronized int nextCommentId() {
        return ++lastCommentId;
    }

    /** A user's name and avatar: their profile when signed in here, else as their listings show them. */
    private JSONObject person(String userId) {
        JSONObject profile = server.user.profiles.get(userId);
        if (profile != null) {
            return profile;
        }
        for (JSONObject item : server.list.listings()) {
            if (item.optString("user_id").equals(userId)) {
                return item;
            }
        }
        return new JSONObject();
    }

    private Object commentReport(ApiServer.Request request) {
        List<JSONObject> list = comments.get(request.param("rent_id"));
        if (list != null) {
            for (JSONObject comment : list) {
                if (comment.optString("id").equals(request.param("comment_id"))) {
                    reports.add(request.param("rent_id") + "/" + request.param("comment_id"));
                    return ApiServer.ok();
                }
            }
        }
        return ApiServer.fail(1023, "评论不存在");
    }

    private Object report(ApiServer.Request request) {
        if (listing(request.param("rent_id")) == null) {
            return ApiServer.fail(1020, "房源不存在");
        }
        reports.add(request.param("rent_id"));
        return ApiServer.ok();
    }

    /** The owner opens (type 1) or closes (type 0) the listing. */
    private Object rentSwitch(ApiServer.Request request, String userId) throws Exception {
        JSONObject item = listing(request.param("rent_id"));
        if (item == null) {
            return ApiServer.fail(1020, "房源不存在");
        }
        if (!item.optString("user_id").equals(userId)) {
            return ApiServer.fail(1024, "只能操作自己的帖子");
        }
        if (!request.param("type").equals("0") && !request.param("type").equals("1")) {
            return ApiServer.fail(1021, "type 无效");
        }
        item.put("status", Integer.parseInt(request.param("type")));
        return ApiServer.ok();
    }

    /**
     * Saying hi to a listing's owner: 2006 for one's own listing, 2009 until the user has a listing
     * of their own, 2007 when already greeted for this listing (the chat is opened again).
     */
    private Object hi(ApiServer.Request request, String userId) throws Exception {
        String rentId = request.param("rent_id");
        JSONObject item = listing(rentId);
        if (item == null) {
            return ApiServer.fail(1020, "房源不存在");
        }
        if (userId.equals(request.param("rent_user_id")) || userId.equals(item.optString("user_id"))) {
            return ApiServer.fail(2006, "不能对自己求合租");
        }
        boolean published = false;
        for (JSONObject own : server.list.listings()) {
            published |= own.optString("user_id").equals(userId);
        }
        if (!published) {
            return ApiServer.fail(2009, "发布需求后才能发送求合租意向");
        }
        if (!greetings.add(userId + ">" + rentId)) {
            return ApiServer.fail(2007, "已经打过招呼");
        }
        item.put("hi_num", item.optInt("hi_num") + 1);
        return ApiServer.ok();
    }
}

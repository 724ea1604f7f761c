// Stands in for the publishing part of the app's API server: the label lists (tagListUrl, from
// stubs/server/data/tags.json), image uploads (uploadImagesUrl, files kept in memory and served
// under image/), posting a room on offer (rentOutsaveUrl) or a wish for one (rentInsaveUrl), and
// loading a post to edit it (editInfoUrl), kept in memory; each new post also joins ListApi's list.
// A user keeps one post of each kind: saving again updates it (same id, also in ListApi's list).
// A description with a word of SENSITIVE is refused, as the real server refuses 敏感词.
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PostApi {
    static final List<String> SENSITIVE = Arrays.asList("赌博", "诈骗");

    /** The rooms on offer posted so far, each as the parameters it came with plus "id". */
    public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();

    /** The wishes for a room posted so far, each as the parameters it came with plus "id". */
    public final List<Map<String, String>> wishes = new CopyOnWriteArrayList<>();
    /** The uploaded images by file name, as served under image/. */
    public final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private final JSONArray tags;
    private final ApiServer server;

    PostApi(ApiServer server) throws Exception {
        this.server = server;
        tags = new JSONArray(new String(ApiServer.readData("tags.json"), StandardCharsets.UTF_8));
        server.route("/tagList", this::tagList);
        server.route("/rentOutsave", this::rentOutsave);
        server.route("/rentInsave", this::rentInsave);
        server.route("/editInfo", this::editInfo);
        server.route("/uploadImages", this::uploadImages);
        server.route("/image/", this::image);
    }

    /** Up to num labels of the type asked for, leaving out the ids in exclude ("1,2,3"). */
    private Object tagList(ApiServer.Request request) throws Exception {
        List<String> exclude = Arrays.asList(request.param("exclude").split(","));
        int num;
        try {
            num = Integer.parseInt(request.param("num"));
        } catch (NumberFormatException e) {
            return ApiServer.fail(1030, "bad num");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < tags.length() && data.length() < num; i++) {
            JSONObject tag = tags.getJSONObject(i);
            if (tag.getString("type").equals(request.param("type")) && !exclude.contains(tag.getString("id"))) {
                data.put(tag);
            }
        }
        return ApiServer.ok(new JSONObject().put("total", data.length()).put("data", data));
    }

    /** Keeps the post; notice_num is how many posts the server now holds for that community. */
    private Object rentOutsave(ApiServer.Request request) throws Exception {
        for (String key : new String[]{"price", "address", "lat", "lng"}) {
            if (request.param(key).isEmpty()) {
                return ApiServer.fail(1031, "缺少 " + key);
            }
        }
        for (String word : SENSITIVE) {
            if (request.param("my_desc").contains(word)) {
                return ApiServer.fail(1032, "内容包含敏感词: " + word);
            }
        }
        Map<String, String> post = new HashMap<>(request.params);
        save(posts, post, request, 1, request.param("lat"), request.param("lng"));
        int same = 0;
        for (Map<String, String> p : posts) {
            same += p.get("xiaoqu_id") != null && p.get("xiaoqu_id").equals(post.get("xiaoqu_id")) ? 1 : 0;
        }
        return ApiServer.ok(new JSONObject().put("id", post.get("id")).put("notice_num", same));
    }

    /** Keeps the wish; notice_num is how many rooms on offer lie in the communities it names. */
    private Object rentInsave(ApiServer.Request request) throws Exception {
        if (request.param("lng_lat_address").isEmpty()) {
            return ApiServer.fail(1031, "缺少 lng_lat_address");
        }
        for (String word : SENSITIVE) {
            if (request.param("my_desc").contains(word)) {
                return ApiServer.fail(1032, "内容包含敏感词: " + word);
            }
        }
        JSONArray places = new JSONArray(request.param("lng_lat_address"));
        Map<String, String> wish = new HashMap<>(request.params);
        String[] first = places.getString(0).split(",");
        wish.put("address", first[2]);
        wish.put("xiaoqu_id", first.length > 3 ? first[3] : "");
        save(wishes, wish, request, 2, first[1], first[0]);
        int rooms = 0;
        for (Map<String, String> p : posts) {
            for (int i = 0; i < places.length(); i++) {
                String[] place = places.getString(i).split(",");
                rooms += place.length > 3 && place[3].equals(p.get("xiaoqu_id")) ? 1 : 0;
            }
        }
        return ApiServer.ok(new JSONObject().put("id", wish.get("id")).put("notice_num", rooms));
    }

    /** Keeps the post as the user's one of this kind, replacing the one they have (same id, views, comments, status). */
    private void save(List<Map<String, String>> list, Map<String, String> post, ApiServer.Request request, int type,
                      String lat, String lng) throws Exception {
        post.put("user_id", String.valueOf(server.user.userOf(request)));
        Map<String, String> old = null;
        for (Map<String, String> p : list) {
            old = p.get("user_id").equals(post.get("user_id")) ? p : old;
        }
        post.put("id", old == null ? String.valueOf(9001 + posts.size() + wishes.size()) : old.get("id"));
        if (old == null) {
            list.add(post);
        } else {
            list.set(list.indexOf(old), post);
        }
        JSONObject row = listing(post, type, lat, lng);
        List<JSONObject> rows = server.list.listings();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).optString("rent_id").equals(post.get("id"))) {
                for (String key : new String[]{"look_num", "comment_num", "hi_num", "status"}) {
                    row.putOpt(key, rows.get(i).opt(key));
                }
                rows.set(i, row);
                return;
            }
        }
        rows.add(row);
    }

    /** A post as it was sent, for editing: type 1 a room on offer, 2 a wish. */
    private Object editInfo(ApiServer.Request request) throws Exception {
        JSONObject data = data(request.param("rent_id"));
        return data == null ? ApiServer.fail(1034, "没有这条发布") : ApiServer.ok(new JSONObject().put("data", data));
    }

    /** {type, info} of a stored post: its values, with the label lists as [{id, name, type}]; else null. */
    JSONObject data(String rentId) throws Exception {
        for (List<Map<String, String>> list : Arrays.asList(posts, wishes)) {
            for (Map<String, String> p : list) {
                if (p.get("id").equals(rentId)) {
                    JSONObject info = new JSONObject(p).put("images", value(p, "img_urls"))
                            .put("lng_lat_address", new JSONArray(p.containsKey("lng_lat_address") ? p.get("lng_lat_address") : "[]"))
                            .put("my_tags", tagArray(value(p, "my_tags"))).put("roommate_tags", tagArray(value(p, "roommate_tags")))
                            .put("house_tags", tagArray(value(p, "house_tags")));
                    return new JSONObject().put("type", list == posts ? "1" : "2").put("info", info);
                }
            }
        }
        return null;
    }

    /** Keeps each "file[]" part of the multipart body; replies with each one's status and url. */
    private Object uploadImages(ApiServer.Request request) throws Exception {
        String text = new String(request.body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        JSONArray data = new JSONArray();
        if (text.startsWith("--") && eol > 0) {
            String boundary = text.substring(0, eol);
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"file\\[\\]\"; filename=\"([^\"]*)\"").matcher(part);
                if (head > 0 && name.find() && name.start() < head) {
                    String file = (images.size() + 1) + "_" + name.group(1);
                    images.put(file, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                    data.put(new JSONObject().put("status", "1").put("url", server.baseUrl() + "image/" + file));
                }
            }
        }
        if (data.length() == 0) {
            return ApiServer.fail(1033, "没有收到图片");
        }
        return ApiServer.ok(new JSONObject().put("data", data));
    }

    private Object image(ApiServer.Request request) {
        byte[] bytes = images.get(request.path.substring("/image/".length()));
        return bytes == null ? null : new ApiServer.Raw("image/jpeg", bytes);
    }

    /**
     * A post as a row of the home list (type 1 a room on offer, 2 a wish): the values sent, codes
     * shown as their names, and the poster's nickname and avatar.
     */
    private JSONObject listing(Map<String, String> p, int type, String lat, String lng) throws Exception {
        String street = value(p, "xiaoqu_id");
        String images = value(p, "img_urls");
        JSONObject poster = server.user.profiles.getOrDefault(p.get("user_id"), new JSONObject());
        return new JSONObject(p).put("rent_id", p.get("id")).put("rent_type", type).put("lat", lat).put("lng", lng)
                .put("nickname", poster.optString("nickname")).put("avatar", poster.optString("avatar"))
                .put("industry", option("industry.json", "name", value(p, "industry"), "value"))
                .put("xingzuo", option("xingzuo.json", "code", value(p, "xingzuo"), "text"))
                .put("skill", option("skills.json", "id", value(p, "skill"), "name"))
                .put("shi", p.containsKey("shi") ? p.get("shi") + "室" : "").put("ting", p.containsKey("ting") ? p.get("ting") + "厅" : "")
                .put("wo", option("wo.json", "key", value(p, "wo"), "value")).put("chaoxiang", option("chaoxiang.json", "key", value(p, "chaoxiang"), "value"))
                .put("img_num", images.isEmpty() ? "0" : String.valueOf(images.split("\\|").length))
                .put("street_id", street).put("district_id", street.length() > 3 ? street.substring(0, 3) : "")
                .put("city_id", street.length() > 3 ? street.substring(0, 1) : "").put("updated_time", "刚刚").put("recommend", 0);
    }

    private static String value(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    /** The shown text (field name) of a code (field key) of an option set, or "". */
    static String option(String set, String key, String code, String name) throws Exception {
        JSONArray values = new JSONArray(new String(ApiServer.readData(set), StandardCharsets.UTF_8));
        for (int i = 0; i < values.length(); i++) {
            if (values.getJSONObject(i).getString(key).equals(code)) {
                return values.getJSONObject(i).getString(name);
            }
        }
        return "";
    }

    /** "a,b" label names as [{id, name, type}]; a label of the server's list keeps its id. */
    private JSONArray tagArray(String names) throws Exception {
        JSONArray array = new JSONArray();
        for (String name : names.isEmpty() ? new String[0] : names.split(",")) {
            JSONObject tag = new JSONObject().put("id", "").put("name", name).put("type", "1");
            for (int i = 0; i < tags.length(); i++) {
                if (tags.getJSONObject(i).getString("name").equals(name)) {
                    tag = tags.getJSONObject(i);
                }
            }
            array.put(tag);
        }
        return array;
    }
}

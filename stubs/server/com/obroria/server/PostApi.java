// Stands in for the publishing part of the app's API server: the label lists (tagListUrl, from
// stubs/server/data/tags.json) and posting a room on offer (rentOutsaveUrl), kept in memory. A
// description with a word of SENSITIVE is refused, as the real server refuses 敏感词.
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PostApi {
    static final List<String> SENSITIVE = Arrays.asList("赌博", "诈骗");

    /** The rooms on offer posted so far, each as the parameters it came with plus "id". */
    public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();

    private final JSONArray tags;

    PostApi(ApiServer server) throws Exception {
        tags = new JSONArray(new String(ApiServer.readData("tags.json"), StandardCharsets.UTF_8));
        server.route("/tagList", this::tagList);
        server.route("/rentOutsave", this::rentOutsave);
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
        post.put("id", String.valueOf(9001 + posts.size()));
        posts.add(post);
        int same = 0;
        for (Map<String, String> p : posts) {
            same += p.get("xiaoqu_id") != null && p.get("xiaoqu_id").equals(post.get("xiaoqu_id")) ? 1 : 0;
        }
        return ApiServer.ok(new JSONObject().put("id", post.get("id")).put("notice_num", same));
    }
}

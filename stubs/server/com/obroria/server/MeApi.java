// Stands in for the "me" part of the app's API server: the signed-in user's favourites list and
// removing one (rentCollectListUrl, rentRemoveCollectUrl, over the favourites DetailApi keeps),
// and the app's upgrade package (the apk url the config names), made in memory for each version.
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MeApi {
    private final ApiServer server;

    MeApi(ApiServer server) {
        this.server = server;
        server.route("/rentCollectList", this::collectList);
        server.route("/rentRemoveCollect", this::removeCollect);
        server.route("/apk/", this::apk);
    }

    private Set<String> favourites(String userId) {
        return userId == null ? null : server.detail.favourites.get(userId);
    }

    /** The user's favourites of one rent_type; collect_status 1 = open, 3 = let, 2 = roommate found. */
    private Object collectList(ApiServer.Request request) throws Exception {
        String userId = server.user.userOf(request);
        if (userId == null) {
            return ApiServer.fail(1010, "请先登录");
        }
        Set<String> mine = favourites(userId);
        JSONArray data = new JSONArray();
        for (JSONObject item : server.list.listings()) {
            if (mine != null && mine.contains(item.optString("rent_id"))
                    && String.valueOf(item.optInt("rent_type")).equals(request.param("rent_type"))) {
                int status = item.optInt("status", 1) == 1 ? 1 : item.optInt("rent_type") == 1 ? 3 : 2;
                data.put(new JSONObject(item.toString()).put("collect_status", status));
            }
        }
        return ApiServer.ok(new JSONObject().put("data", data));
    }

    private Object removeCollect(ApiServer.Request request) {
        Set<String> mine = favourites(server.user.userOf(request));
        if (mine == null || !mine.remove(request.param("rent_id"))) {
            return ApiServer.fail(1030, "该收藏不存在");
        }
        return ApiServer.ok();
    }

    /** apk/obroria-<version>.apk: a package holding its version and 64 KB of payload. */
    private Object apk(ApiServer.Request request) throws Exception {
        String name = request.path.substring("/apk/".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] payload = new byte[64 * 1024];
            for (int i = 0; i < payload.length; i++) {
                payload[i] = (byte) (i * 31 + name.hashCode());
            }
            zip.write(payload);
        }
        return new ApiServer.Raw("application/vnd.android.package-archive", bytes.toByteArray());
    }
}

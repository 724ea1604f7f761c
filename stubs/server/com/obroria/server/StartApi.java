// Stands in for the start-up part of the app's API server: the app config and its option sets
// (configUrl), device ids (generateIdUrl) and the start image (startImageUrl, plus the image file
// itself), and the user agreement page. Option sets and the page come from the data files in
// stubs/server/data.
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StartApi {
    /** The option sets configUrl answers for type=...; each is the data file of that name. */
    static final List<String> OPTION_TYPES = Arrays.asList(
            "options", "industry", "xingzuo", "wo", "citys", "chaoxiang", "skills", "activity");
    /** The newest app version; the app offers an update when its own differs. */
    public volatile String appVersion = "1.0";

    private final ApiServer server;
    private final Map<String, String> deviceIds = new ConcurrentHashMap<>();
    private final AtomicLong nextDeviceId = new AtomicLong(100001);
    /** The data file shown as the start image, or null for none. */
    private volatile String startImage;

    StartApi(ApiServer server) {
        this.server = server;
        server.route("/config", this::config);
        server.route("/generateId", this::generateId);
        server.route("/startImage", request -> ApiServer.ok(new JSONObject().put("data",
                startImage == null ? "" : server.baseUrl() + "images/" + startImage)));
        server.route("/images/", request -> new ApiServer.Raw("image/png",
                ApiServer.readData(request.path.substring("/images/".length()))));
        server.route("/agreement", request -> new ApiServer.Raw("text/html; charset=utf-8",
                ApiServer.readData("agreement.html")));
    }

    /** Shows this data file (e.g. "start_image.png") as the start image; null for none. */
    public void setStartImage(String dataFile) {
        startImage = dataFile;
    }

    /**
     * Without a type: the app config. With type=T: {"T": the data file T.json}, or an error for a
     * type the server does not have.
     */
    private Object config(ApiServer.Request request) throws Exception {
        String type = request.param("type");
        if (type.isEmpty()) {
            JSONObject upgrade = new JSONObject()
                    .put("version", appVersion)
                    .put("url", server.baseUrl() + "apk/obroria-" + appVersion + ".apk")
                    .put("message", "新版本 " + appVersion)
                    .put("force", "0");
            return ApiServer.ok(new JSONObject()
                    .put("off_wx_login", "0")
                    .put("topic_url", server.baseUrl() + "topic/")
                    .put("upload_server", server.baseUrl() + "uploadImages")
                    .put("upgrade", upgrade));
        }
        if (!OPTION_TYPES.contains(type)) {
            return ApiServer.fail(1001, "unknown option type: " + type);
        }
        String text = new String(ApiServer.readData(type + ".json"), StandardCharsets.UTF_8).trim();
        Object data = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        return ApiServer.ok(new JSONObject().put(type, data));
    }

    /**
     * One id per device: a device is known by the identifiers it sends (imei, android_id,
     * wlan_mac, bt_mac); the same identifiers get the same id again. A request with none of them
     * cannot be told apart from any other, so it gets a fresh id.
     */
    private Object generateId(ApiServer.Request request) throws Exception {
        String key = request.param("imei") + "|" + request.param("android_id") + "|"
                + request.param("wlan_mac") + "|" + request.param("bt_mac");
        String id;
        if (key.equals("|||")) {
            id = String.valueOf(nextDeviceId.getAndIncrement());
        } else {
            id = deviceIds.computeIfAbsent(key, k -> String.valueOf(nextDeviceId.getAndIncrement()));
        }
        return ApiServer.ok(new JSONObject().put("device_id", id));
    }
}

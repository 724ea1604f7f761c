// Stands in for the listing part of the app's API server: the home list search (rentListUrl, with
// paging and the filters applied to the listings the server holds) and the region list of a city
// (regionUrl). Listings, regions and the option sets the filters refer to are the data files
// listings.json, regions.json, options.json and industry.json in stubs/server/data.
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads the listings, regions, filter options and industries from data files once at construction
 * and serves two routes over them. region answers with the region array stored under the city_id,
 * or error 1002. rentList first records each call's parameters, then fails with 500 while failing
 * is set. Otherwise it keeps the listings that pass every filter whose value is neither empty nor
 * "0", and, when both lat and lng are given, lie within 60 km. Matches are ordered nearest first,
 * and equal distances keep file order. It returns the total count, a 10-row page, and every
 * matching recommended row whatever the page. Each row is a copy carrying its distance as
 * "%.1fkm", or "" without a location.
 */
public class ListApi {
    public static final int PAGE_SIZE = 10;
    /** Listings farther than this from the asked place are not "nearby". */
    public static final double NEAR_KM = 60;

    /** Every rentList call's parameters, oldest first. */
    public final List<Map<String, String>> searches = new CopyOnWriteArrayList<>();
    /** While set, rentList answers with an error. */
    public volatile boolean failing;

    private final List<JSONObject> listings = new CopyOnWriteArrayList<>();
    private final JSONObject regions;
    private final JSONObject options;
    private final JSONArray industries;

    ListApi(ApiServer server) throws Exception {
        JSONArray all = new JSONArray(read("listings.json"));
        for (int i = 0; i < all.length(); i++) {
            listings.add(all.getJSONObject(i));
        }
        regions = new JSONObject(read("regions.json"));
        options = new JSONObject(read("options.json"));
        industries = new JSONArray(read("industry.json"));
        server.route("/rentList", this::rentList);
        server.route("/region", this::region);
    }

    /** The listings the server holds (the detail calls of DetailApi read and update these). */
    public List<JSONObject> listings() {
        return listings;
    }

    private static String read(String name) throws Exception {
        return new String(ApiServer.readData(name), StandardCharsets.UTF_8);
    }

    private Object region(ApiServer.Request request) throws Exception {
        JSONArray data = regions.optJSONArray(request.param("city_id"));
        if (data == null) {
            return ApiServer.fail(1002, "unknown city: " + request.param("city_id"));
        }
        return ApiServer.ok(new JSONObject().put("data", data));
    }

    private Object rentList(ApiServer.Request request) throws Exception {
        searches.add(new HashMap<>(request.params));
        if (failing) {
            return ApiServer.fail(500, "server error");
        }
        int page = Math.max(1, parseInt(request.param("page"), 1));
        boolean located = !request.param("lat").isEmpty() && !request.param("lng").isEmpty();
        double lat = located ? Double.parseDouble(request.param("lat")) : 0;
        double lng = located ? Double.parseDouble(request.param("lng")) : 0;
        List<JSONObject> matches = new ArrayList<>();
        List<Double> distances = new ArrayList<>();
        for (JSONObject item : listings) {
            double km = located ? distanceKm(lat, lng, item.getDouble("lat"), item.getDouble("lng")) : 0;
            if ((!located || km <= NEAR_KM) && matches(item, request)) {
                int at = 0;
                while (at < distances.size() && distances.get(at) <= km) {
                    at++;
                }
                matches.add(at, item);
                distances.add(at, km);
            }
        }
        JSONArray data = new JSONArray();
        JSONArray recommend = new JSONArray();
        for (int i = 0; i < matches.size(); i++) {
            JSONObject row = new JSONObject(matches.get(i).toString());
            row.put("distance", located ? String.format("%.1fkm", distances.get(i)) : "");
            if (i >= (page - 1) * PAGE_SIZE && i < page * PAGE_SIZE) {
                data.put(row);
            }
            if (row.optInt("recommend") == 1) {
                recommend.put(row);
            }
        }
        return ApiServer.ok(new JSONObject().put("count", matches.size()).put("data", data).put("recommend", recommend));
    }

    /** The filters; a missing, empty or "0" value filters nothing. */
    private boolean matches(JSONObject item, ApiServer.Request request) {
        if (set(request, "rent_type") && item.optInt("rent_type") != parseInt(request.param("rent_type"), -1)) {
            return false;
        }
        if (set(request, "district") && !item.optString("district_id").equals(request.param("district"))) {
            return false;
        }
        if (set(request, "street") && !item.optString("street_id").equals(request.param("street"))) {
            return false;
        }
        if (set(request, "sex") && !item.optString("sex").equals(request.param("sex"))) {
            return false;
        }
        if (set(request, "shi") && !item.optString("shi").startsWith(request.param("shi"))) {
            return false;
        }
        if (set(request, "age") && !item.optString("birthday").equals(optionValue("age", request.param("age")))) {
            return false;
        }
        if (set(request, "industry") && !item.optString("industry").equals(industryName(request.param("industry")))) {
            return false;
        }
        if (set(request, "price")) {
            int[] range = priceRange(optionValue("price", request.param("price")));
            int price = parseInt(item.optString("price"), -1);
            if (range == null || price < range[0] || price >= range[1]) {
                return false;
            }
        }
        return true;
    }

    private static boolean set(ApiServer.Request request, String name) {
        String value = request.param(name);
        return !value.isEmpty() && !value.equals("0");
    }

    /** The value of option index i in the options set of that name (e.g. age 1 = "80后"). */
    private String optionValue(String set, String index) {
        JSONArray values = options.optJSONArray(set);
        int i = parseInt(index, -1);
        return values == null || i < 0 || i >= values.length() ? null : values.optJSONObject(i).optString("value");
    }

    private String industryName(String id) {
        for (int i = 0; i < industries.length(); i++) {
            if (industries.optJSONObject(i).optString("name").equals(id)) {
                return industries.optJSONObject(i).optString("value");
            }
        }
        return null;
    }

    /** "1000以下" → [0, 1000), "1000-2000" → [1000, 2000), "5000以上" → [5000, ∞). */
    static int[] priceRange(String text) {
        if (text == null) {
            return null;
        }
        if (text.endsWith("以下")) {
            return new int[]{0, parseInt(text.substring(0, text.length() - 2), 0)};
        }
        if (text.endsWith("以上")) {
            return new int[]{parseInt(text.substring(0, text.length() - 2), 0), Integer.MAX_VALUE};
        }
        String[] bounds = text.split("-");
        return bounds.length == 2 ? new int[]{parseInt(bounds[0], 0), parseInt(bounds[1], 0)} : null;
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

// Stands in for the map part of the app's API server: address suggestions (mapSuggestionUrl) and
// reverse geocoding (geocodingUrl). The places are the streets of stubs/server/data/regions.json,
// in the cities of citys.json.
package com.obroria.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Flattens every street of each city's districts in citys.json and regions.json into one list of
 * places at construction, skipping a city with no regions entry, then serves two routes from that
 * list. A suggestion returns each place whose city, district and street names joined together
 * contain the trimmed address. Geocoding sorts a copy of the list by distance from the point,
 * replies with the nearest place and lists up to POIS places as points of interest, each with its
 * distance in whole metres.
 */
public class PlaceApi {
    /** How many points of interest a geocoding reply lists, nearest first. */
    static final int POIS = 5;

    /** One street: {name, lat, lng, street_id, city, city_id, district}. */
    private final List<JSONObject> places = new ArrayList<>();

    PlaceApi(ApiServer server) throws Exception {
        JSONArray cities = new JSONArray(read("citys.json"));
        JSONObject regions = new JSONObject(read("regions.json"));
        for (int c = 0; c < cities.length(); c++) {
            JSONObject city = cities.getJSONObject(c);
            JSONArray districts = regions.optJSONArray(city.getString("id"));
            for (int d = 0; districts != null && d < districts.length(); d++) {
                JSONObject district = districts.getJSONObject(d);
                JSONArray streets = district.getJSONArray("street");
                for (int s = 0; s < streets.length(); s++) {
                    JSONObject street = streets.getJSONObject(s);
                    places.add(new JSONObject().put("name", street.getString("name"))
                            .put("lat", street.getString("lat")).put("lng", street.getString("lng"))
                            .put("street_id", street.getString("street_id"))
                            .put("city", city.getString("compare_name")).put("city_id", city.getString("id"))
                            .put("district", district.getString("compare_name")));
                }
            }
        }
        server.route("/mapSuggestion", this::suggest);
        server.route("/geocoding", this::geocode);
    }

    private static String read(String name) throws Exception {
        return new String(ApiServer.readData(name), StandardCharsets.UTF_8);
    }

    /** The places whose city, district and name together contain the address asked for. */
    private Object suggest(ApiServer.Request request) throws Exception {
        String address = request.param("address").trim();
        if (address.isEmpty()) {
            return ApiServer.fail(1020, "address is empty");
        }
        JSONArray data = new JSONArray();
        for (JSONObject place : places) {
            String full = place.getString("city") + place.getString("district") + place.getString("name");
            if (full.contains(address)) {
                data.put(new JSONObject().put("name", place.getString("name"))
                        .put("location", new JSONObject().put("lat", place.getString("lat")).put("lng", place.getString("lng")))
                        .put("uid", place.getString("street_id")).put("city", place.getString("city"))
                        .put("district", place.getString("district")).put("business", place.getString("name"))
                        .put("cityid", place.getString("city_id")));
            }
        }
        return ApiServer.ok(new JSONObject().put("data", data));
    }

    /** The address of a point: the nearest place, and the places around it as points of interest. */
    private Object geocode(ApiServer.Request request) throws Exception {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(request.param("lat"));
            lng = Double.parseDouble(request.param("lng"));
        } catch (NumberFormatException e) {
            return ApiServer.fail(1021, "bad position");
        }
        List<JSONObject> near = new ArrayList<>(places);
        near.sort(Comparator.comparingDouble(p -> km(p, lat, lng)));
        JSONObject nearest = near.get(0);
        JSONArray pois = new JSONArray();
        for (Iterator<JSONObject> it = near.iterator(); it.hasNext() && pois.length() < POIS; ) {
            JSONObject p = it.next();
            pois.put(new JSONObject().put("name", p.getString("name"))
                    .put("addr", p.getString("city") + p.getString("district") + p.getString("name"))
                    .put("xiaoqu_id", p.getString("street_id")).put("uid", p.getString("street_id"))
                    .put("distance", String.valueOf(Math.round(km(p, lat, lng) * 1000)))
                    .put("point", new JSONObject().put("x", p.getString("lng")).put("y", p.getString("lat"))));
        }
        JSONObject data = new JSONObject()
                .put("location", new JSONObject().put("lng", request.param("lng")).put("lat", request.param("lat")))
                .put("xiaoqu_id", nearest.getString("street_id"))
                .put("formatted_address", nearest.getString("city") + nearest.getString("district") + nearest.getString("name"))
                .put("business", nearest.getString("name"))
                .put("cityCode", nearest.getString("city_id"))
                .put("addressComponent", new JSONObject().put("city", nearest.getString("city"))
                        .put("province", nearest.getString("city")).put("street", nearest.getString("name"))
                        .put("country", "中国").put("country_code", "0"))
                .put("pois", pois);
        return ApiServer.ok(new JSONObject().put("data", data));
    }

    private static double km(JSONObject place, double lat, double lng) {
        return ListApi.distanceKm(lat, lng, place.optDouble("lat"), place.optDouble("lng"));
    }
}

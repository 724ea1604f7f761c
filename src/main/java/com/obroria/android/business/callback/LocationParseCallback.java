/*
 * Parses the geocoding response that follows each LocationPoster request into a GeocodedPlace with
 * address components, points of interest and regions, then posts it wrapped in a GeocodeResult.
 * All parsing shares one try block that catches every Exception, and onFailure posts an empty
 * GeocodeFailed.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.business.model.ContactModels.GeocodeResult;
import com.obroria.android.business.model.ContactModels.GeocodeFailed;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.GeocodedPlace;
import com.obroria.android.model.Poi;
import com.obroria.android.model.Label;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Builds a GeocodedPlace from the geocoding response and posts it in a GeocodeResult; any parse error posts
 * nothing.
 */
class LocationParseCallback implements ResponseCallback {
    private final LocationPoster owner;

    LocationParseCallback(LocationPoster poster) {
        owner = poster;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        // Parse the geocoding response.
        try {
            GeocodeResult agent = new GeocodeResult();
            JSONObject data = result.optJSONObject("data");
            GeocodedPlace houseInfo = new GeocodedPlace();

            // A missing "data" or "location" object throws here, and the catch below swallows it,
            // so no GeocodeResult is posted.
            JSONObject loc = data.optJSONObject("location");
            // optString yields an empty string for absent keys, so the coordinates and the other
            // optString fields are "" rather than null when the response omits them.
            houseInfo.lng = loc.optString("lng");
            houseInfo.lat = loc.optString("lat");
            houseInfo.xiaoquId = data.optString("xiaoqu_id");
            houseInfo.formattedAddress = data.optString("formatted_address");
            houseInfo.business = data.optString("business");

            JSONObject location = data.optJSONObject("addressComponent");
            // The addressComponent block is optional: when it is absent every address field keeps
            // its default. A JSONObject's toString is at least "{}", so the isEmpty test does not
            // reject a present object, and an empty object sets all eight fields to "".
            if (!(location == null || TextUtils.isEmpty(location.toString()))) {
                houseInfo.city = location.optString("city");
                houseInfo.country = location.optString("country");
                houseInfo.direction = location.optString("direction");
                houseInfo.distance = location.optString("distance");
                houseInfo.province = location.optString("province");
                houseInfo.street = location.optString("street");
                houseInfo.streetNumber = location.optString("street_number");
                houseInfo.countryCode = location.optString("country_code");
            }

            // Unlike addressComponent and poiRegions, "pois" is read with getJSONArray, which
            // throws when the key is missing, so a response without it posts nothing;
            // LocationPoster sends pois=1 with every request.
            JSONArray poisJson = data.getJSONArray("pois");
            List<Poi> pois = new ArrayList<>();
            if (!(poisJson == null || poisJson.length() <= 0)) {
                int poiCount = poisJson.length();
                for (int i = 0; i < poiCount; i++) {
                    // getJSONObject throws for an entry that is not an object, discarding the
                    // whole place, not just that entry.
                    JSONObject poiJson = poisJson.getJSONObject(i);
                    if (poiJson == null || TextUtils.isEmpty(poiJson.toString()))
                        continue;
                    Poi poi = new Poi();
                    poi.addr = poiJson.optString("addr");
                    poi.xiaoquId = poiJson.optString("xiaoqu_id");
                    poi.cp = poiJson.optString("cp");
                    poi.direction = poiJson.optString("direction");
                    poi.distance = poiJson.optString("distance");
                    poi.name = poiJson.optString("name");
                    poi.poiType = poiJson.optString("poiType");
                    poi.tag = poiJson.optString("tag");
                    poi.tel = poiJson.optString("tel");
                    poi.uid = poiJson.optString("uid");
                    poi.zip = poiJson.optString("zip");
                    JSONObject point = poiJson.optJSONObject("point");
                    // "point" is optional; without it x and y keep their defaults.
                    if (!(point == null || TextUtils.isEmpty(point.toString()))) {
                        poi.x = point.optString("x");
                        poi.y = point.optString("y");
                    }
                    // Example: three POI objects where only the first has a "point" give a list of
                    // three Poi, with x and y set only on the first.
                    pois.add(poi);
                }
            }
            houseInfo.pois = pois;

            // POI REGIONS.
            JSONArray poiRegions = data.optJSONArray("poiRegions");
            List<Label> regions = new ArrayList<>();
            // Adds one empty Label per entry; the entries' contents are not read.
            if (!(poiRegions == null || poiRegions.length() <= 0)) {
                int regionCount = poiRegions.length();
                for (int i = 0; i < regionCount; i++)
                    regions.add(new Label());
            }
            // With poiRegions holding two entries, regions holds two blank Label objects; a
            // missing or empty array gives an empty list, never null.
            houseInfo.poiRegions = regions;

            houseInfo.sematicDescription = data.optString("sematic_description");
            houseInfo.cityCode = data.optString("cityCode");
            agent.place = houseInfo;
            // The event is posted only after every field is filled, so subscribers never see a
            // partially built place.
            EventBus.getDefault().post(agent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        GeocodeFailed idle = new GeocodeFailed();
        // The failure code and message are dropped; subscribers only learn that geocoding failed.
        EventBus.getDefault().post(idle);
    }
}

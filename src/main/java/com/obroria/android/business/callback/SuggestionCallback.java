/*
 * Turns an address suggestion response into a list of PlaceSuggestion objects, one per entry of
 * the "data" array, and posts it as a SuggestionsLoaded; onFailure posts an empty
 * SuggestionsFailed and progress is ignored.
 */
package com.obroria.android.business.callback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.business.model.AddressSuggestEvents.SuggestionsFailed;
import com.obroria.android.business.model.AddressSuggestEvents.SuggestionsLoaded;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.PlaceSuggestion;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Builds the city list from "data" and posts it as a SuggestionsLoaded; any parse error posts nothing.
 */
class SuggestionCallback implements ResponseCallback {
    private final AddressController owner;

    SuggestionCallback(AddressController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        try {
            SuggestionsLoaded loaded = new SuggestionsLoaded();
            ArrayList<PlaceSuggestion> items = new ArrayList<>();
            // getJSONArray throws when "data" is missing, so such a response posts no event at
            // all; an empty array instead posts a SuggestionsLoaded with an empty list.
            JSONArray jItems = result.getJSONArray("data");
            int max = jItems.length();
            for (int i = 0; i < max; i++) {
                // INST CITY.
                PlaceSuggestion city = new PlaceSuggestion();
                JSONObject jsonItem = jItems.getJSONObject(i);
                city.name = jsonItem.optString("name");
                // getJSONObject makes "location" mandatory for every entry: with five entries
                // where the fourth lacks it, the exception aborts the loop and the three cities
                // already built are discarded.
                JSONObject geo = jsonItem.getJSONObject("location");
                city.lat = geo.optString("lat");
                city.lng = geo.optString("lng");
                city.uid = jsonItem.optString("uid");
                city.city = jsonItem.optString("city");
                city.district = jsonItem.optString("district");
                city.business = jsonItem.optString("business");
                // The remaining fields use optString, so absent keys become "" rather than
                // failing.
                city.cityId = jsonItem.optString("cityid");
                // PUT IT.
                items.add(city);
            }
            // SIGNAL IT.
            loaded.items = items;
            EventBus.getDefault().post(loaded);
        } catch (Exception e) {
            // Errors are only printed, so subscribers get neither SuggestionsLoaded nor SuggestionsFailed.
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        SuggestionsFailed empty = new SuggestionsFailed();
        // No code or message is carried, so subscribers cannot show the reason.
        EventBus.getDefault().post(empty);
    }
}

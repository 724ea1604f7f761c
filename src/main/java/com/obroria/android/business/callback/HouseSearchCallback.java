package com.obroria.android.business.callback;

import org.json.JSONException;
import org.json.JSONObject;

import com.obroria.android.business.model.ListSearchEvents.ListSearchFailed;
import com.obroria.android.business.model.ListSearchEvents.ListSearchRequest;
import com.obroria.android.business.model.ListSearchEvents.ListSearchResult;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.RentItem;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;
import com.obroria.core.util.Logger;

/**
 * The home list search's reply (rentListUrl): posts ListSearchResult with the page's listings, or
 * ListSearchFailed on failure, each tagged with the request's list key.
 */
class HouseSearchCallback implements ResponseCallback {
    /**
     * The originating event. Its listKey and params.page are echoed back in the posted
     * result.
     */
    final ListSearchRequest event;
    /**
     * Parses recommendations and posts both results and failures, instead of the default EventBus.
     */
    final HouseService outer;

    HouseSearchCallback(HouseService self, ListSearchRequest e) {
        this.outer = self;
        this.event = e;
    }

    @Override
    public void onSuccess(HttpRequest request, DownloadResult result, JSONObject data) {
        //得到搜索结果数据
        try {
            // Only JSONException is caught. The NullPointerException from null params is not
            // swallowed and leaves onSuccess.
            ListSearchResult searchResult = new ListSearchResult();
            searchResult.listKey = event.listKey;
            // event.params is read without a null check. HouseService falls back to a new
            // SearchParams only locally, so null params throw NullPointerException here.
            searchResult.page = event.params.page;
            // optInt gives 0 when "count" is missing.
            searchResult.count = data.optInt("count");
            // A missing "data" array throws JSONException, and then nothing is posted at all. A
            // missing "recommend" array instead reaches parseHouses as null.
            searchResult.items = RentItem.listFromJson(data.getJSONArray("data"));
            searchResult.recommended = outer.parseHouses(data.optJSONArray("recommend"));
            outer.post(searchResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean b, long l, long l1) {

    }

    @Override
    public void onFailure(HttpRequest request, DownloadResult result, String code, String message) {
        // Failure is reported as a ListSearchFailed carrying the listKey, so subscribers can tell
        // which search failed.
        Logger.debug("~ onEventBackgroundThread getListEvent onFail: ", code + ", " + message);
        ListSearchFailed failRequest = new ListSearchFailed();
        failRequest.listKey = event.listKey;
        // For example, code "500" and message "busy" give "ERROR CODE: 500 busy". This format
        // differs from the ", "-joined messages elsewhere.
        failRequest.message = "ERROR CODE: " + code + " " + message;
        outer.post(failRequest);
    }
}

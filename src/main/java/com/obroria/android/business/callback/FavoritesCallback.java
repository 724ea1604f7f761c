/*
 * Turns one page of the favorites list into a FavoritesLoaded event: the FavoritesRequest captured
 * at construction supplies the page number, and each entry of the response's "data" array is
 * converted by FavoriteRentItem.fromFavoriteJson. Failures post a FavoritesFailed with the server
 * message, and progress is ignored.
 */
package com.obroria.android.business.callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.FavoritesFailed;
import com.obroria.android.business.model.RentModels.FavoritesLoaded;
import com.obroria.android.business.model.RentModels.FavoritesRequest;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.FavoriteRentItem;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Posts one FavoritesLoaded for every success, even when parsing fails part way.
 */
class FavoritesCallback implements ResponseCallback {
    private final ProfileController owner;
    private final FavoritesRequest range;

    FavoritesCallback(ProfileController controller, FavoritesRequest rentRange) {
        owner = controller;
        range = rentRange;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        FavoritesLoaded page = new FavoritesLoaded();
        // The page number is taken from range.page as stored in the FavoritesRequest.
        page.page = range.page;
        try {
            // getJSONArray throws when "data" is absent or not an array; the catch then leaves
            // rents unset, but the event is still posted with its page number.
            JSONArray jsonList = result.getJSONArray("data");
            if (jsonList != null && jsonList.length() > 0) {
                List<FavoriteRentItem> items = new ArrayList<>();
                for (int i = 0; i < jsonList.length(); i++) {
                    FavoriteRentItem favorite = FavoriteRentItem.fromFavoriteJson(jsonList.getJSONObject(i));
                    items.add(favorite);
                }
                // The list is assigned only after the loop, so one bad entry drops every item:
                // with three entries where the second is not an object, getJSONObject throws at i
                // = 1 and rents stays unset. An empty array also leaves rents unset rather than
                // setting an empty list.
                page.rents = items;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(page);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        FavoritesFailed rentId = new FavoritesFailed();
        rentId.message = message;
        EventBus.getDefault().post(rentId);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}

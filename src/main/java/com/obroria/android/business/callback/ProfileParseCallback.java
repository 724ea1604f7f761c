/*
 * Parses a user page response into a UserPage holding the profile fields and at most one listing
 * of each rent type, then posts it in a UserPageLoaded. Parsing sits in one try block that catches
 * every Exception and only prints it; onFailure posts an empty UserPageFailed, and progress is
 * ignored.
 */
package com.obroria.android.business.callback;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.business.model.BookingModels.UserPageFailed;
import com.obroria.android.business.model.BookingModels.UserPageLoaded;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.RentInfo;
import com.obroria.android.model.UserPage;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Parses a user page response into a UserPage and posts it as UserPageLoaded; a parse error posts
 * nothing.
 */
class ProfileParseCallback implements ResponseCallback {
    private final ProfileFetcher owner;

    ProfileParseCallback(ProfileFetcher fetcher) {
        owner = fetcher;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        // PARSING PROFILE AND RENTS.
        try {
            UserPage profile = new UserPage();
            // user_id is read from the top level while the other profile fields come from the
            // nested "profile" object; optString gives "" for absent keys.
            profile.userId = result.optString("user_id");
            JSONObject profileJson = result.optJSONObject("profile");
            // optJSONObject returns null for a missing "profile", so this access throws a
            // NullPointerException and the whole page is dropped; "profile" is effectively
            // required.
            profile.avatar = profileJson.optString("avatar");
            profile.nickname = profileJson.optString("nickname");
            profile.sex = profileJson.optString("sex");
            profile.birthdate = profileJson.optString("birthdate");
            profile.displayIndustry = profileJson.optString("display_industry");
            profile.displayXingzuo = profileJson.optString("display_xingzuo");
            JSONArray dataArray = result.optJSONArray("data");
            // A missing or empty "data" array leaves rentInfo and rentInfoAlt unset, but the page
            // is still posted.
            if (!(dataArray == null || dataArray.length() <= 0)) {
                int count = dataArray.length();
                for (int i = 0; i < count; i++) {
                    // optJSONObject yields null for a non-object entry, and the optString call
                    // below then throws, discarding the whole page rather than skipping the entry.
                    JSONObject chunk = dataArray.optJSONObject(i);

                    // Type "1" fills rentInfo including shi_ting and wo, type "2" fills
                    // rentInfoAlt without them, and other types are ignored. Each match overwrites
                    // the previous one, so for entries typed 1, 2, 1 rentInfo holds the third
                    // entry and rentInfoAlt the second.
                    if (chunk.optString("rent_type").equals("1")) {
                        RentInfo rentOut = new RentInfo();
                        rentOut.rentId = chunk.optString("rent_id");
                        rentOut.rentType = chunk.optString("rent_type");
                        rentOut.address = chunk.optString("address");
                        rentOut.imagesCount = chunk.optString("images_count");
                        rentOut.lookNum = chunk.optString("look_num");
                        rentOut.commentNum = chunk.optString("comment_num");
                        rentOut.price = chunk.optString("price");
                        rentOut.shiTing = chunk.optString("shi_ting");
                        rentOut.wo = chunk.optString("wo");
                        rentOut.url = chunk.optString("url");
                        profile.rentInfo = rentOut;
                    }

                    if (chunk.optString("rent_type").equals("2")) {
                        RentInfo rentIn = new RentInfo();
                        rentIn.rentId = chunk.optString("rent_id");
                        rentIn.rentType = chunk.optString("rent_type");
                        rentIn.address = chunk.optString("address");
                        rentIn.imagesCount = chunk.optString("images_count");
                        rentIn.lookNum = chunk.optString("look_num");
                        rentIn.commentNum = chunk.optString("comment_num");
                        rentIn.price = chunk.optString("price");
                        rentIn.url = chunk.optString("url");
                        profile.rentInfoAlt = rentIn;
                    }
                }
            }
            // POST THE DATA.
            UserPageLoaded loaded = new UserPageLoaded();
            loaded.page = profile;
            EventBus.getDefault().post(loaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        // Failure posts an empty UserPageFailed with no error detail.
        UserPageFailed failed = new UserPageFailed();
        EventBus.getDefault().post(failed);
    }
}

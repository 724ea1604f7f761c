/*
 * Handles the profile response: UserParser.parseUser builds the UserProfile, the raw JSON is
 * written to a ProfileCache keyed by that profile's user id, and then a ProfileLoaded carrying the
 * parsed profile goes out on the default EventBus. Failures post an empty ProfileFailed and
 * progress is ignored.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.ProfileFailed;
import com.obroria.android.business.model.RentModels.ProfileLoaded;
import com.obroria.android.business.parser.UserParser;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.model.UserProfile;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Turns a profile response into a disk cache entry plus a ProfileLoaded event; a failure posts an empty
 * ProfileFailed.
 */
class ProfileCallback implements ResponseCallback {
    private final ProfileController owner;

    ProfileCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        UserProfile profile2 = UserParser.parseUser(result);
        String payload = result.toString();
        // PROFILE CACHE.
        ProfileCache cache = new ProfileCache(profile2.getUserId());
        // The full response text, not the parsed object, is stored under the name "profile"; the
        // write is issued before the event is posted.
        cache.writeFile("profile", payload);
        // PREPARE PAYLOAD.
        ProfileLoaded loaded = new ProfileLoaded();
        loaded.profile = profile2;
        // PUBLISH EVENT.
        EventBus.getDefault().post(loaded);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        ProfileFailed failed = new ProfileFailed();
        // The server code and message are discarded.
        EventBus.getDefault().post(failed);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}

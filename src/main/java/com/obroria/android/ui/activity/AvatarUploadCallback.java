/*
 * Receives the outcome of a profile avatar upload for ProfileActivity, and each of the three
 * callbacks first clears the activity's cropPending flag. A failure shows a retry toast. A
 * response is read as JSON, and the first element of its "data" array gives the uploaded url. That
 * url is stored on the activity's user, and an AvatarUpdateEvent holding the local image path is
 * posted on the default EventBus.
 */
package com.obroria.android.ui.activity;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.ImageUploader;

class AvatarUploadCallback implements ImageUploader.UploadCallback {
    final ProfileActivity activity;

    AvatarUploadCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final Request request, final IOException e) {
        // Clearing cropPending lets the save action in ProfileTitleBarListener go ahead, since
        // that action ignores saves while the flag is set.
        activity.cropPending = false;
        ToastUtil.showToast(activity, "上传失败，请重试！");
    }

    @Override
    public void onResponse(final Response response) {
        activity.cropPending = false;
        try {
            String jsonStr = response.body().string();
            JSONObject json = new JSONObject(jsonStr);
            JSONArray jsonArr = json.optJSONArray("data");
            // Only the first element is read. An empty array throws JSONException, which is caught
            // below, so the avatar stays unchanged.
            JSONObject imgJson = jsonArr.getJSONObject(0);
            String message = imgJson.optString("status");
            if (message.equals("1")) {

            }
            String url = imgJson.optString("url");
            activity.user.setUploadedAvatar(url);
            ProfileActivity.AvatarUpdateEvent event = new ProfileActivity.AvatarUpdateEvent();
            // imageUri was set by the camera or gallery listener when the photo was requested, so
            // the event points at that local file.
            event.localPath = activity.imageUri.getPath();
            EventBus.getDefault().post(event);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e) {
        activity.cropPending = false;
    }
}

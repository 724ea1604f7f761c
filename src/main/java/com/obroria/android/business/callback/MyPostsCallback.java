/*
 * Converts a posts response into a MyPostsLoaded event, delegating all JSON parsing to
 * UserParser.parseRents, and reports failures as MyPostsFailed; progress is ignored.
 */
package com.obroria.android.business.callback;

import java.util.List;

import org.json.JSONObject;

import com.obroria.android.business.model.RentModels.MyPostsLoaded;
import com.obroria.android.business.model.RentModels.MyPostsFailed;
import com.obroria.android.business.parser.UserParser;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.MyPost;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import de.greenrobot.event.EventBus;

/**
 * Success wraps the parsed list in a MyPostsLoaded event; failure posts a MyPostsFailed carrying the server
 * message.
 */
class MyPostsCallback implements ResponseCallback {
    private final ProfileController owner;

    MyPostsCallback(ProfileController controller) {
        owner = controller;
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject result) {
        // No exception handling surrounds the parse, so whatever parseRents returns, including
        // null or an empty list, is posted unchanged as posts.
        List<MyPost> rents = UserParser.parseRents(result);
        MyPostsLoaded comments = new MyPostsLoaded();
        comments.posts = rents;
        EventBus.getDefault().post(comments);
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        MyPostsFailed note = new MyPostsFailed();
        // Only the message is forwarded; the failure code is dropped.
        note.message = message;
        EventBus.getDefault().post(note);
    }

    @Override
    public void onProgress(boolean live, long current, long total) {
    }
}

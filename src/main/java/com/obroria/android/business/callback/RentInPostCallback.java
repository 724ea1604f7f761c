/*
 * Handles the reply to the rent-in post built by RentEventHandler. Success posts RentInPosted with
 * the server's id and notice_num, then blanks the user's no-house draft. Failure posts
 * RentInFailed with the server's code and its message, which is swapped for fixed text when it
 * contains a particular marker phrase.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import com.obroria.android.business.model.PublishEvents.RentInRequest;
import com.obroria.android.business.model.PublishEvents.RentInPosted;
import com.obroria.android.business.model.PublishEvents.RentInFailed;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.cache.FileCache;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class RentInPostCallback implements ResponseCallback {

    /**
     * Kept for its userId, which locates the draft to clear.
     */
    final RentInRequest event;
    final RentEventHandler owner;

    RentInPostCallback(RentEventHandler owner, RentInRequest event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
        try {
            // The success event is posted before the draft is cleared, so an error from the cache
            // write below is only printed and the event has already been delivered.
            RentInPosted outEvent = new RentInPosted();
            outEvent.id = jsonObject.optString("id");
            outEvent.noticeNum = jsonObject.optString("notice_num");
            EventBus.getDefault().post(outEvent);
            // 删除求合租信息
            FileCache cache = new FileCache(event.userId);
            // Writing an empty string blanks the draft under the key the no-house draft handler
            // writes.
            cache.writeFile("no_house_release_info", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        RentInFailed outEvent = new RentInFailed();
        outEvent.code = code;
        // TextUtils.isEmpty guards the contains call against a null message; the code is kept as
        // received.
        if (!TextUtils.isEmpty(message) && message.contains("敏感词")) {
            outEvent.message = "您发布的内容可能包含不良信息，请修改后发布。";
        } else {
            outEvent.message = message;
        }
        EventBus.getDefault().post(outEvent);
    }
}

/*
 * Handles the reply to the rent-out post built by RentEventHandler. On success it blanks both
 * cached drafts for the user: the house details read when the request was built, and the roommate
 * expectations. It then posts RentOutPosted with the server's id and notice_num. On failure it
 * posts RentOutFailed with the code and the message, swapped for fixed text when it contains a
 * certain marker phrase.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import com.obroria.android.business.model.PublishEvents.RentOutRequest;
import com.obroria.android.business.model.PublishEvents.RentOutFailed;
import com.obroria.android.business.model.PublishEvents.RentOutPosted;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.cache.FileCache;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class RentOutPostCallback implements ResponseCallback {

    /**
     * Supplies userId, which keys the cache holding both drafts.
     */
    final RentOutRequest event;
    final RentEventHandler owner;

    RentOutPostCallback(RentEventHandler owner, RentOutRequest event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
        // The drafts are cleared before the success event is built, so if a cache write throws,
        // the catch only prints it and no RentOutPosted is posted; RentInPostCallback posts first
        // instead.
        try {
            // 删除房源临时数据
            FileCache cache = new FileCache(event.userId);
            cache.writeFile("house_info", "");

            // 删除合租信息
            FileCache overtimeCache = new FileCache(event.userId);
            // A second FileCache keyed by the same userId, so both blanked drafts belong to the
            // same user.
            overtimeCache.writeFile("has_house_roommate_expect", "");

            RentOutPosted outEvent = new RentOutPosted();
            outEvent.id = jsonObject.optString("id");
            outEvent.noticeNum = jsonObject.optString("notice_num");
            EventBus.getDefault().post(outEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        RentOutFailed outEvent = new RentOutFailed();
        outEvent.code = code;
        // TextUtils.isEmpty guards the contains call against a null message; only the message is
        // replaced, never the code.
        if (!TextUtils.isEmpty(message) && message.contains("敏感词")) {
            outEvent.message = "您发布的内容可能包含不良信息，请修改后发布。";
        } else {
            outEvent.message = message;
        }
        EventBus.getDefault().post(outEvent);
    }
}

/*
 * Completes one greet request enqueued by GreetSubscriber. On success or failure it copies the
 * identifying fields of the originating GreetRequest into a GreetSent or GreetFailed event and
 * hands it to the owner's post method. The callback holds that request for the purpose, so each
 * instance serves a single request.
 */
package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.GreetEvents.GreetFailed;
import com.obroria.android.business.model.GreetEvents.GreetRequest;
import com.obroria.android.business.model.GreetEvents.GreetSent;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

/**
 * Echoes the original GreetRequest fields back in the result event. On failure it also carries
 * the reason and error number, so subscribers can tell which request it belongs to.
 */
class GreetCallback implements ResponseCallback {

    /**
     * Publishes the result events through post, which GreetSubscriber gets from BusSubscriber.
     */
    final GreetSubscriber owner;
    /**
     * The request being answered; its fields are echoed unchanged into whichever result event is
     * built.
     */
    final GreetRequest event;

    GreetCallback(GreetSubscriber owner, GreetRequest event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        GreetFailed outEvent = new GreetFailed();
        outEvent.from = event.from;
        outEvent.postId = event.postId;
        outEvent.rentId = event.rentId;
        outEvent.toNickname = event.toNickname;
        outEvent.toAvatar = event.toAvatar;
        outEvent.toUserId = event.toUserId;
        // Code and message are passed through as received, unlike the rent callbacks, which
        // replace certain messages with fixed text.
        outEvent.code = code;
        outEvent.message = message;
        owner.post(outEvent);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
        // The response body is not read; the success event carries only the echoed request fields.
        GreetSent outEvent = new GreetSent();
        outEvent.from = event.from;
        outEvent.toNickname = event.toNickname;
        outEvent.toAvatar = event.toAvatar;
        outEvent.postId = event.postId;
        outEvent.toUserId = event.toUserId;
        outEvent.rentId = event.rentId;
        owner.post(outEvent);
    }
}

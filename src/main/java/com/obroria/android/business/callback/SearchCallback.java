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
class SearchCallback implements ResponseCallback {

    final SearchSubscriber owner;
    final GreetRequest event;

    SearchCallback(SearchSubscriber owner, GreetRequest event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String reason, String errorNo) {
        GreetFailed outEvent = new GreetFailed();
        outEvent.keyword = event.keyword;
        outEvent.city = event.time;
        outEvent.priceMax = event.count;
        outEvent.district = event.type;
        outEvent.priceMin = event.source;
        outEvent.rooms = event.label;
        outEvent.page = reason;
        outEvent.sort = errorNo;
        // Posts through the owner rather than EventBus.getDefault(), unlike the other callbacks.
        owner.post(outEvent);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
        GreetSent outEvent = new GreetSent();
        outEvent.title = event.keyword;
        outEvent.image = event.type;
        outEvent.price = event.source;
        outEvent.subtitle = event.time;
        outEvent.link = event.label;
        outEvent.area = event.count;
        owner.post(outEvent);
    }
}

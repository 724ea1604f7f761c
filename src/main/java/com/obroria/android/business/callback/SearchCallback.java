package com.obroria.android.business.callback;

import org.json.JSONObject;

import com.obroria.android.business.model.GreetEvents.SearchFilter;
import com.obroria.android.business.model.GreetEvents.SearchHistory;
import com.obroria.android.business.model.GreetEvents.SearchResult2;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

/**
 * Echoes the original SearchHistory fields back in the result event. On failure it also carries
 * the reason and error number, so subscribers can tell which request it belongs to.
 */
class SearchCallback implements ResponseCallback {

    final SearchSubscriber owner;
    final SearchHistory event;

    SearchCallback(SearchSubscriber owner, SearchHistory event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String reason, String errorNo) {
        SearchFilter outEvent = new SearchFilter();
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
        SearchResult2 outEvent = new SearchResult2();
        outEvent.title = event.keyword;
        outEvent.image = event.type;
        outEvent.price = event.source;
        outEvent.subtitle = event.time;
        outEvent.link = event.label;
        outEvent.area = event.count;
        owner.post(outEvent);
    }
}

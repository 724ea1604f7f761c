/*
 * Handles the tag-list reply to RentEventHandler's RoommateTagsRequest and reports it on the
 * default EventBus. onSuccess builds one Label per element of "data" and posts RoommateTagsLoaded
 * with the server's total; onFailure posts a bare RoommateTagsFailed.
 */
package com.obroria.android.business.callback;

import java.util.ArrayList;

import com.obroria.android.business.model.PublishEvents.RoommateTagsLoaded;
import com.obroria.android.business.model.PublishEvents.RoommateTagsFailed;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.Label;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Same parsing as MyTagsCallback, but the results are posted as RoommateTagsLoaded and failures as
 * RoommateTagsFailed, so the two screens get separate events.
 */
class RoommateTagsCallback implements ResponseCallback {

    final RentEventHandler owner;

    RoommateTagsCallback(RentEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        // The failure event carries no code or message from the request layer.
        RoommateTagsFailed outEvent = new RoommateTagsFailed();
        EventBus.getDefault().post(outEvent);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
        try {
            RoommateTagsLoaded outEvent = new RoommateTagsLoaded();
            // total is the server's string as sent and is not checked against the number of labels
            // built.
            outEvent.total = jsonObject.optString("total");
            // A missing or empty "data" gives an empty list, which is still posted as a loaded
            // event.
            JSONArray tagArray = jsonObject.optJSONArray("data");
            ArrayList<Label> tags = new ArrayList<Label>();
            if (tagArray != null && tagArray.length() > 0) {
                int size = tagArray.length();
                for (int i = 0; i < size; i++) {
                    // An element that is not an object gives null here and the optString call
                    // below throws. The catch only prints it, so neither event is posted in that
                    // case.
                    JSONObject object = tagArray.optJSONObject(i);
                    Label group = new Label();
                    group.id = object.optString("id");
                    group.name = object.optString("name");
                    group.type = object.optString("type");
                    tags.add(group);
                }
            }
            outEvent.items = tags;
            EventBus.getDefault().post(outEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the tag-list reply to RentEventHandler's MyTagsRequest and posts the outcome on the
 * default EventBus. onSuccess copies the "total" string and each element of "data" into a Label,
 * then posts MyTagsLoaded; onFailure posts a bare MyTagsFailed.
 */
package com.obroria.android.business.callback;

import java.util.ArrayList;

import com.obroria.android.business.model.PublishEvents.MyTagsFailed;
import com.obroria.android.business.model.PublishEvents.MyTagsLoaded;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.Label;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Turns the tag-list response into a MyTagsLoaded of Label items {id, name, type}. Any failure posts
 * an empty MyTagsFailed event.
 */
class MyTagsCallback implements ResponseCallback {

    final RentEventHandler owner;

    MyTagsCallback(RentEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
        // Request failures carry no code or message into the event.
        MyTagsFailed outEvent = new MyTagsFailed();
        EventBus.getDefault().post(outEvent);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
        try {
            MyTagsLoaded outEvent = new MyTagsLoaded();
            // total is the server's string as sent, not a count taken from the list built below.
            outEvent.total = jsonObject.optString("total");
            // A missing or empty "data" field still posts MyTagsLoaded, with an empty list.
            JSONArray tagArray = jsonObject.optJSONArray("data");
            ArrayList<Label> tags = new ArrayList<Label>();
            if (tagArray != null && tagArray.length() > 0) {
                int size = tagArray.length();
                for (int i = 0; i < size; i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // next optString then throws. The catch below only prints that, so no event of
                    // either kind is posted in that case.
                    JSONObject object = tagArray.optJSONObject(i);
                    Label group = new Label();
                    group.id = object.optString("id");
                    group.name = object.optString("name");
                    // For an element {"id":"7","name":"Cooking","type":"1"} this yields a Label
                    // with id "7", name "Cooking" and type "1"; absent keys become empty strings.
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

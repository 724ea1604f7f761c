package com.obroria.android.business.callback;

import java.util.ArrayList;

import com.obroria.android.business.model.PublishEvents.MyTagsFailed;
import com.obroria.android.business.model.PublishEvents.MyTagsLoaded;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.android.model.Region;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Turns the tag-list response into a MyTagsLoaded of Region items. Each item's id, name and type are
 * kept in province, city and district. Any failure posts an empty MyTagsFailed event.
 */
class ScheduleCallback implements ResponseCallback {

    final RentEventHandler owner;

    ScheduleCallback(RentEventHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(boolean bool, long l, long l1) {
    }

    @Override
    public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String reason, String errorNo) {
        MyTagsFailed outEvent = new MyTagsFailed();
        EventBus.getDefault().post(outEvent);
    }

    @Override
    public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
        try {
            MyTagsLoaded outEvent = new MyTagsLoaded();
            outEvent.total = jsonObject.optString("total");
            // A missing or empty "data" field still posts MyTagsLoaded, with an empty list.
            JSONArray tagArray = jsonObject.optJSONArray("data");
            ArrayList<Region> tags = new ArrayList<Region>();
            if (tagArray != null && tagArray.length() > 0) {
                int size = tagArray.length();
                for (int i = 0; i < size; i++) {
                    // A non-object array entry leaves object null and throws. The catch then posts
                    // nothing, so subscribers get neither result nor failure.
                    JSONObject object = tagArray.optJSONObject(i);
                    Region group = new Region();
                    group.province = object.optString("id");
                    group.city = object.optString("name");
                    group.district = object.optString("type");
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

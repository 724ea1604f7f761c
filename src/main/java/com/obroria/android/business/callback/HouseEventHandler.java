/*
 * Handles three bus events in the background. A label list request and a listing detail request
 * are each built as a POST session and queued on RequestRunner, with a callback that holds this
 * handler. A house info event is written as one JSON string to a file cache. tagsToJson and
 * parseTags convert labels to and from the id/name/type array stored in that JSON, and
 * directionLabel turns orientation codes into display text.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.business.model.BusinessEvents.HouseInfoEvent;
import com.obroria.android.business.model.BusinessEvents.LabelRequestEvent;
import com.obroria.android.business.model.BusinessEvents.LoadHouseInfoEvent;
import com.obroria.android.cache.FileCache;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.model.Label;
import com.obroria.core.request.RequestRunner;
import com.obroria.core.util.Logger;

public class HouseEventHandler extends BusSubscriber {
    private HouseEventHandler() {
    }

    private static HouseEventHandler instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static HouseEventHandler getInstance() {
        if (null == instance) {
            instance = new HouseEventHandler();
        }
        return instance;
    }

    /**
     * 标签请求
     */
    public void onEventBackgroundThread(LabelRequestEvent event) {
        // Builds a POST to the tag list endpoint with type, num and exclude copied from the event
        // as they are. LabelListCallback, given this handler, receives the reply once
        // RequestRunner runs the queued session.
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.tagListUrl);
        session.addParam("type", event.type);
        session.addParam("num", event.num);
        session.addParam("exclude", event.exclude);
        session.setMethod("POST");
        session.setCallback(new LabelListCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     *缓存房源信息
     */
    public void onEventBackgroundThread(HouseInfoEvent event) {

        try {
            // Every event field goes into one JSON object, stored as a single string under the
            // name house_info in the cache created with event.cacheKey. Any failure in building or
            // writing is only logged, so the poster of the event never learns the save failed.
            FileCache cache = new FileCache(event.cacheKey);
            JSONObject tmp = new JSONObject();
            tmp.put("img_urls", event.imgUrls);
            tmp.put("xiaoqu_id", event.communityId);
            tmp.put("lng", event.lng);
            tmp.put("lat", event.lat);
            tmp.put("address", event.address);
            tmp.put("shi", event.rooms);
            tmp.put("ting", event.halls);
            tmp.put("wo", event.bedrooms);
            tmp.put("towards", event.orientation);
            tmp.put("acreage", event.area);
            tmp.put("price", event.price);
            tmp.put("checkInTime", event.checkInTime);
            // Tags are written as an array of id/name/type objects, the same shape parseTags reads
            // back.
            tmp.put("house_tags", tagsToJson(event.tags));
            cache.writeFile("house_info", tmp.toString());
        } catch (Exception e) {
            Logger.error("--->NCG<---", "it is exception because of save file!!");
        }
    }

    private JSONArray tagsToJson(List<Label> infos) {
        JSONArray array = new JSONArray();
        try {
            // A null or empty list yields an empty JSONArray rather than null, so house_tags is
            // still written.
            if (null == infos || infos.size() <= 0) {
                return array;
            }

            JSONObject obj;
            for (Label r : infos) {
                obj = new JSONObject();
                obj.put("id", r.id);
                obj.put("name", r.name);
                obj.put("type", r.type);
                array.put(obj);
            }
        } catch (Exception e) {

        }
        return array;
    }

    public void onEventBackgroundThread(LoadHouseInfoEvent event) {
        // Requests one listing's details by rent_id, and HouseInfoLoadCallback handles the reply.
        UserSession session = new UserSession();
        session.setUrl(ApiUrls.rentDetailUrl);
        session.addParam("rent_id", event.rentId);
        session.setMethod("POST");
        session.setCallback(new HouseInfoLoadCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     * Tags are kept in Label fields id, name and type.
     * tagsToJson must keep the same mapping. A non-object element throws NullPointerException.
     */
    List<Label> parseTags(JSONArray array) {
        List<Label> resultData = new ArrayList<>();
        if (null == array || array.length() <= 0) return resultData;
        // Each element yields one Label, and keys missing from an element become empty strings
        // through optString.
        for (int i = 0, size = array.length(); i < size; i++) {
            Label region = new Label();
            region.name = array.optJSONObject(i).optString("name");
            region.id = array.optJSONObject(i).optString("id");
            region.type = array.optJSONObject(i).optString("type");
            resultData.add(region);
        }
        return resultData;
    }

    //朝向标签
    String directionLabel(String type) {
        // Maps the orientation codes "0" to "6" to fixed labels, for example "6" gives "南北". Null,
        // empty or any other code falls through to the empty string.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                return "不限";
            } else if (type.equals("1")) {
                return "东";
            } else if (type.equals("2")) {
                return "南";
            } else if (type.equals("3")) {
                return "西";
            } else if (type.equals("4")) {
                return "北";
            } else if (type.equals("5")) {
                return "东西";
            } else if (type.equals("6")) {
                return "南北";
            }
        }
        return "";
    }
}

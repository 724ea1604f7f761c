/*
 * Turns the reply to the find-room edit request sent by RentEventHandler into one event on the
 * default EventBus. onSuccess copies fields from the "data" object and its nested "info" object
 * into FindRoomEditLoaded. Along the way it decodes each location string into a LocationItem and
 * passes the tag arrays to the owner's parseTagList. A JSONException during that walk posts
 * FindRoomEditFailed, as does onFailure, and the loaded event is posted only after every field has
 * been read, so a parse error never sends a partial result.
 */
package com.obroria.android.business.callback;

import java.util.ArrayList;
import java.util.List;

import com.obroria.android.business.model.PublishEvents.FindRoomEditLoaded;
import com.obroria.android.business.model.PublishEvents.FindRoomEditFailed;
import com.obroria.android.model.LocationItem;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Parses the rent detail response into FindRoomEditLoaded. Missing "info" or a bad location entry posts
 * FindRoomEditFailed. A missing "data" also posts FindRoomEditFailed.
 */
class FindRoomEditCallback implements ResponseCallback {

	/**
	 * Owner handler, used here only for its parseTagList helper.
	 */
	final RentEventHandler owner;

	FindRoomEditCallback(RentEventHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(boolean bool, long l, long l1) {
	}

	@Override
	public void onSuccess(HttpRequest httpRequest, DownloadResult downloadResult, JSONObject jsonObject) {
		try {
			FindRoomEditLoaded outEvent = new FindRoomEditLoaded();
			// optString gives an empty string for an absent key, so a missing scalar field never
			// fails the parse.
			outEvent.state = jsonObject.optString("state");
			// getJSONObject, unlike the opt calls, throws JSONException when the key is absent or
			// not an object, which is what sends such a response to the catch block.
			JSONObject data = jsonObject.getJSONObject("data");
			outEvent.type = data.optString("type");
			JSONObject info = data.getJSONObject("info");
			outEvent.userId = info.optString("user_id");
			outEvent.myDesc = info.optString("my_desc");
			outEvent.images = info.optString("images");
			JSONArray locArray = info.optJSONArray("lng_lat_address");
			// If there are no locations, locations stays unset rather than becoming an empty list.
			if (locArray != null && locArray.length() > 0) {
				int size = locArray.length();
				List<LocationItem> locations = new ArrayList<LocationItem>();
				for (int i = 0; i < size; i++) {
					// 格式: "经度,纬度,地址[,小区id]"
					String loc = locArray.getString(i);
					// Splits lng,lat,address[,xiaoqu_id]. Fewer than three parts throws
					// JSONException, which posts FindRoomEditFailed.
					String[] fragments = loc.split(",");
					// For "116.3,39.9,Main St,42" split gives four parts and xiaoquId becomes
					// "42". "116.3,39.9,Main St" gives three and leaves xiaoquId unset.
					// String.split drops trailing empty parts, so "116.3,39.9,Main St," also gives
					// three.
					if (fragments.length < 3) {
						throw new JSONException("bad location entry");
					}
					LocationItem album = new LocationItem();
					// Only exactly four parts set xiaoquId. An address that contains a comma gives
					// five or more parts, so xiaoquId stays unset and address keeps only the text
					// before that comma.
					if (fragments.length == 4) {
						album.xiaoquId = fragments[3];
					}
					album.address = fragments[2];
					album.lat = fragments[1];
					album.lng = fragments[0];
					locations.add(album);
				}
				outEvent.locations = locations;
			}
			outEvent.price = info.optString("price");
			outEvent.birthday = info.optString("birthday");
			outEvent.sex = info.optString("sex");
			outEvent.industry = info.optString("industry");
			outEvent.xingzuo = info.optString("xingzuo");
			// parseTagList returns an empty list for a missing array, so these two fields are set
			// even when the keys are absent.
			outEvent.myTags = owner.parseTagList(info.optJSONArray("my_tags"));
			outEvent.roommateTags = owner.parseTagList(info.optJSONArray("roommate_tags"));
			outEvent.stayTime = info.optString("stay_time");
			outEvent.skill = info.optString("skill");
			outEvent.requireSex = info.optString("require_sex");
			EventBus.getDefault().post(outEvent);
		} catch (JSONException e) {
			FindRoomEditFailed outEvent = new FindRoomEditFailed();
			EventBus.getDefault().post(outEvent);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpRequest httpRequest, DownloadResult downloadResult, String code, String message) {
		// Transport and server failures post the same bare event as a parse error; code and
		// message are not passed on.
		FindRoomEditFailed outEvent = new FindRoomEditFailed();
		EventBus.getDefault().post(outEvent);
	}
}

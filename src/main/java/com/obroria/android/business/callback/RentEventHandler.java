/*
 * Background-thread subscriber for the rental publishing flow. It turns request events into POST
 * requests run by RequestRunner, and saves draft data in a FileCache keyed by user id. Rent-out
 * requests merge the cached "house_info" draft with fields carried on the event, while rent-in,
 * tag and edit-load requests use only the event. Each request gets a callback object that posts
 * the result event and, after a successful post, blanks the matching cached drafts. Private
 * helpers turn display strings into the codes and formats the server expects, and parseTagList is
 * shared with FindRoomEditCallback to decode tag arrays.
 */
package com.obroria.android.business.callback;

import android.text.TextUtils;

import com.obroria.android.business.model.PublishEvents.NoHouseDraft;
import com.obroria.android.business.model.PublishEvents.RoommateTagsRequest;
import com.obroria.android.business.model.PublishEvents.DraftSaved;
import com.obroria.android.business.model.PublishEvents.RentOutRequest;
import com.obroria.android.business.model.PublishEvents.RentOutFailed;
import com.obroria.android.business.model.PublishEvents.DraftFailed;
import com.obroria.android.business.model.PublishEvents.RentInRequest;
import com.obroria.android.business.model.PublishEvents.HasHouseDraft;
import com.obroria.android.business.model.PublishEvents.MyTagsRequest;
import com.obroria.android.business.model.PublishEvents.FindRoomEditRequest;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.cache.FileCache;
import com.obroria.android.model.LocationItem;
import com.obroria.android.model.Label;
import com.obroria.core.request.RequestRunner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class RentEventHandler extends BusSubscriber {

	/**
	 * Single instance handed out by getInstance, created on its first call.
	 */
	private static RentEventHandler instance;

	private RentEventHandler() {
	}

	public static RentEventHandler getInstance() {
		if (instance == null)
			instance = new RentEventHandler();
		return instance;
	}

	/**
	 * Builds the "rent out" request from the cached "house_info" draft plus fields carried on the
	 * event. Any exception, such as a missing draft, unparsable JSON or an empty "shi"/"ting"
	 * value, abandons the request and posts RentOutFailed.
	 */
	public void onEventBackgroundThread(RentOutRequest event) {
		try {
			// Drafts are stored per user, so the userId here must match the one the draft was
			// saved under.
			FileCache cache = new FileCache(event.userId);
			String existing = cache.readFile("house_info");
			// Throws if the cache returns null or non-JSON text, which the catch below reports.
			JSONObject obj = new JSONObject(existing);
			UserSession session = new UserSession();
			session.setUrl(ApiUrls.rentOutsaveUrl);
			// Each field goes through putIfNotEmpty, so draft values that are absent (optString
			// gives "") are left out of the request rather than sent empty.
			putIfNotEmpty(session, "img_urls", obj.optString("img_urls"));
			putIfNotEmpty(session, "city", event.city);
			putIfNotEmpty(session, "xiaoqu_id", obj.optString("xiaoqu_id"));
			putIfNotEmpty(session, "lng", obj.optString("lng"));
			putIfNotEmpty(session, "lat", obj.optString("lat"));
			putIfNotEmpty(session, "address", obj.optString("address"));
			// Only the first character of shi and ting is sent: a stored value such as "2 rooms"
			// goes out as "2".
			putIfNotEmpty(session, "shi", obj.optString("shi").substring(0, 1));
			putIfNotEmpty(session, "ting", obj.optString("ting").substring(0, 1));
			// The draft holds display text for wo and towards; the encode helpers map it to
			// numeric codes, and an unrecognised value becomes "" and is dropped.
			putIfNotEmpty(session, "wo", encodeRentType(obj.optString("wo")));
			putIfNotEmpty(session, "chaoxiang", encodeTowards(obj.optString("towards")));
			// Draft keys and request keys differ here and below: acreage is sent as area, towards
			// as chaoxiang, checkInTime as stay_time.
			putIfNotEmpty(session, "area", obj.optString("acreage"));
			putIfNotEmpty(session, "prefer_money", event.preferMoney);
			putIfNotEmpty(session, "skill", event.skill);
			putIfNotEmpty(session, "require_sex", event.requireSex);
			putIfNotEmpty(session, "stay_time", obj.optString("checkInTime"));
			putIfNotEmpty(session, "price", obj.optString("price"));
			// house_tags in the draft is an array of tag objects; the request takes their names
			// joined by commas.
			putIfNotEmpty(session, "house_tags", joinTagNames(obj.optJSONArray("house_tags")));
			putIfNotEmpty(session, "birthday", formatBirthday(event.birthday));
			putIfNotEmpty(session, "xingzuo", event.xingzuo);
			putIfNotEmpty(session, "sex", event.sex);
			putIfNotEmpty(session, "industry", event.industry);
			putIfNotEmpty(session, "my_tags", event.myTags);
			putIfNotEmpty(session, "roommate_tags", event.roommateTags);
			putIfNotEmpty(session, "my_desc", event.myDesc);
			session.setMethod("POST");
			// The callback keeps the event so it can clear the drafts stored under event.userId
			// once the server accepts the post.
			session.setCallback(new RentOutPostCallback(this, event));
			RequestRunner.getInstance().enqueue(session);
		} catch (Exception e) {
			RentOutFailed outEvent = new RentOutFailed();
			EventBus.getDefault().post(outEvent);
		}
	}

	/**
	 * Maps a direction string to a code from "0" to "6" by exact match. Null, empty and any other
	 * value give "", which putIfNotEmpty then leaves out.
	 */
	private String encodeTowards(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		if (str.equals("\u4e0d\u9650")) {
			return "0";
		} else if (str.equals("\u4e1c")) {
			return "1";
		} else if (str.equals("\u5357")) {
			return "2";
		} else if (str.equals("\u897f")) {
			return "3";
		} else if (str.equals("\u5317")) {
			return "4";
		} else if (str.equals("\u4e1c\u897f")) {
			return "5";
		} else if (str.equals("\u5357\u5317")) {
			return "6";
		}
		return "";
	}

	/**
	 * Rewrites a date that uses three escaped marker characters into dash form. The first two
	 * markers become dashes and the third is removed, so 1990<first>5<second>12<third> becomes
	 * "1990-5-12". No zero padding is added, and null or empty input gives "".
	 */
	private String formatBirthday(String original) {
		if (!TextUtils.isEmpty(original)) {
			String formatted;
			formatted = original.replace("\u5e74", "-");
			formatted = formatted.replace("\u6708", "-");
			formatted = formatted.replace("\u65e5", "");
			return formatted;
		}
		return "";
	}

	/**
	 * Joins the "name" of each object with commas: every name gets a trailing comma and the last
	 * one is cut, so [{name:a},{name:b}] gives "a,b". A null or empty array gives "". An element
	 * that is not an object makes optJSONObject return null and the call throws, which the
	 * rent-out handler reports as RentOutFailed.
	 */
	private String joinTagNames(JSONArray array) {
		String str = "";
		if (array != null) {
			int length = array.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					str = str + array.optJSONObject(i).optString("name") + ",";
				}
				if (!TextUtils.isEmpty(str) && str.endsWith(",")) {
					str = str.substring(0, str.length() - 1);
				}
			}
		}
		return str;
	}

	/**
	 * Maps the three room-type strings to "1", "2" or "3" by exact match; anything else, including
	 * null, gives "" and is left out of the request.
	 */
	private String encodeRentType(String eventArea) {
		String str = "";
		if (!TextUtils.isEmpty(eventArea)) {
			if (eventArea.equals("\u4e3b\u5367")) {
				str = "1";
			} else if (eventArea.equals("\u6b21\u5367")) {
				str = "2";
			} else if (eventArea.equals("\u6574\u79df")) {
				str = "3";
			}
		}
		return str;
	}

	/**
	 * MyTagsRequest and RoommateTagsRequest send the same tag-list request and differ only in which callback, and so
	 * which result event, they use.
	 */
	public void onEventBackgroundThread(MyTagsRequest event) {
		// type, num and exclude are added with addParam directly, not through putIfNotEmpty, so no
		// empty-value filtering happens here.
		UserSession session = new UserSession();
		session.setUrl(ApiUrls.tagListUrl);
		session.addParam("type", event.type);
		session.addParam("num", event.num);
		session.addParam("exclude", event.exclude);
		session.setMethod("POST");
		session.setCallback(new MyTagsCallback(this));
		RequestRunner.getInstance().enqueue(session);
	}

	public void onEventBackgroundThread(RoommateTagsRequest event) {
		UserSession session = new UserSession();
		session.setUrl(ApiUrls.tagListUrl);
		session.addParam("type", event.type);
		session.addParam("num", event.num);
		session.addParam("exclude", event.exclude);
		session.setMethod("POST");
		session.setCallback(new RoommateTagsCallback(this));
		RequestRunner.getInstance().enqueue(session);
	}

	/**
	 * Saves the no-house release draft under event.userId and posts DraftSaved on success or DraftFailed on
	 * any failure.
	 */
	public void onEventBackgroundThread(NoHouseDraft event) {
		try {
			FileCache cache = new FileCache(event.userId);
			// The draft is rebuilt from the event each time and replaces any earlier one stored
			// under the same key.
			JSONObject obj = new JSONObject();
			obj.put("img_urls", event.imgUrls);
			obj.put("price", event.price);
			// Locations are stored as objects keyed latitude, longitude, address and xiaoqu_id,
			// not as the comma-joined strings formatLocations sends to the server.
			obj.put("lng_lat_address", buildLocationsJson(event.locations));
			obj.put("checkInTime", event.checkInTime);
			obj.put("skill", event.skill);
			obj.put("roommateSex", event.roommateSex);
			// Tag lists become {id, name, type} arrays; a null list is stored as an empty array.
			obj.put("my_tags", buildTagsJson(event.myTags));
			obj.put("roommate_tags", buildTagsJson(event.roommateTags));
			obj.put("my_desc", event.myDesc);
			// RentInPostCallback clears this key after a successful rent-in post.
			cache.writeFile("no_house_release_info", obj.toString());
			DraftSaved outEvent = new DraftSaved();
			EventBus.getDefault().post(outEvent);
		} catch (Exception e) {
			DraftFailed outEvent = new DraftFailed();
			EventBus.getDefault().post(outEvent);
		}
	}

	/**
	 * Saves the roommate-expectation draft keyed by event.userId. RentOutPostCallback clears it
	 * after a successful rent-out post.
	 */
	public void onEventBackgroundThread(HasHouseDraft event) {
		try {
			FileCache cache = new FileCache(event.userId);
			JSONObject obj = new JSONObject();
			obj.put("my_tags", buildTagsJson(event.myTags));
			obj.put("roommateSex", event.roommateSex);
			obj.put("roommate_tags", buildTagsJson(event.roommateTags));
			obj.put("skill", event.skill);
			// The rent-out handler does not read this draft; it takes prefer_money and the other
			// roommate fields from its event.
			obj.put("reduceRent", event.reduceRent);
			obj.put("my_desc", event.myDesc);
			// Writing replaces any earlier roommate-expectation draft for this user.
			cache.writeFile("has_house_roommate_expect", obj.toString());
			DraftSaved outEvent = new DraftSaved();
			EventBus.getDefault().post(outEvent);
		} catch (Exception e) {
			DraftFailed outEvent = new DraftFailed();
			EventBus.getDefault().post(outEvent);
		}
	}

	/**
	 * Serializes tags as {id, name, type}. parseTagList reads the
	 * same keys back. On an exception the tags built so far are kept.
	 */
	private JSONArray buildTagsJson(List<Label> tags) {
		JSONArray array = new JSONArray();
		try {
			// A null or empty list returns an empty array, never null, so the put calls above
			// always store an array.
			if (tags != null && tags.size() > 0) {
				for (Label tag : tags) {
					JSONObject json = new JSONObject();
					json.put("id", tag.id);
					json.put("name", tag.name);
					json.put("type", tag.type);
					array.put(json);
				}
			}
		} catch (Exception e) {
		}
		return array;
	}

	/**
	 * Draft form of the locations: a null or empty list gives an empty array, and an exception
	 * part-way keeps the entries built so far.
	 */
	private JSONArray buildLocationsJson(List<LocationItem> locations) {
		JSONArray array = new JSONArray();
		try {
			if (locations != null && locations.size() > 0) {
				for (LocationItem l : locations) {
					JSONObject json = new JSONObject();
					json.put("latitude", l.lat);
					json.put("longitude", l.lng);
					json.put("address", l.address);
					json.put("xiaoqu_id", l.xiaoquId);
					array.put(json);
				}
			}
		} catch (Exception e) {
		}
		return array;
	}

	public void onEventBackgroundThread(RentInRequest event) {
		// Nothing is read from the cache for rent in: every field comes from the event, so this
		// post does not depend on a saved draft.
		UserSession session = new UserSession();
		session.setUrl(ApiUrls.rentInsaveUrl);
		putIfNotEmpty(session, "img_urls", event.imgUrls);
		putIfNotEmpty(session, "birthday", formatBirthday(event.birthday));
		putIfNotEmpty(session, "xingzuo", event.xingzuo);
		putIfNotEmpty(session, "sex", event.sex);
		putIfNotEmpty(session, "industry", event.industry);
		// Locations go out as a bracketed list of quoted "lng,lat,address,xiaoquId" strings, the
		// format FindRoomEditCallback splits back apart.
		putIfNotEmpty(session, "lng_lat_address", formatLocations(event.locations));
		putIfNotEmpty(session, "price", event.price);
		putIfNotEmpty(session, "my_tags", event.myTags);
		putIfNotEmpty(session, "skill", event.skill);
		putIfNotEmpty(session, "require_sex", event.requireSex);
		putIfNotEmpty(session, "stay_time", event.stayTime);
		putIfNotEmpty(session, "roommate_tags", event.roommateTags);
		putIfNotEmpty(session, "my_desc", event.myDesc);
		session.setMethod("POST");
		// The callback keeps the event so it can blank the no-house draft for event.userId after a
		// successful post.
		session.setCallback(new RentInPostCallback(this, event));
		RequestRunner.getInstance().enqueue(session);
	}

	/**
	 * Drops null and empty values, so the server gets no key at all rather than an empty one.
	 */
	private void putIfNotEmpty(UserSession session, String key, String v) {
		if (!TextUtils.isEmpty(v)) {
			session.addParam(key, v);
		}
	}

	// 每项格式: "经度,纬度,地址,小区id"
	private String formatLocations(List<LocationItem> locations) {
		// For two items the result is ["116.3,39.9,A,1","116.4,39.8,B,2"]. A null or empty list
		// gives "", which putIfNotEmpty then drops. Fields are appended as they are, so a null
		// field shows up as the text null.
		StringBuffer buffer = new StringBuffer();
		if (locations != null && locations.size() > 0) {
			buffer.append("[");
			int size = locations.size();
			for (int i = 0; i < size; i++) {
				LocationItem loc = locations.get(i);
				buffer.append("\"");
				buffer.append(loc.lng).append(",").append(loc.lat).append(",").append(loc.address).append(",")
						.append(loc.xiaoquId);
				buffer.append("\"");
				// The separator goes between items only, never after the last one.
				if (i < size - 1) {
					buffer.append(",");
				}
			}
			buffer.append("]");
		}
		return buffer.toString();
	}

	public void onEventBackgroundThread(FindRoomEditRequest event) {
		UserSession session = new UserSession();
		session.setUrl(ApiUrls.editInfoUrl);
		// rent_id picks the post to load; FindRoomEditCallback parses the reply.
		session.addParam("rent_id", event.rentId);
		session.setMethod("POST");
		session.setCallback(new FindRoomEditCallback(this));
		RequestRunner.getInstance().enqueue(session);
	}

	/**
	 * Reverse of buildTagsJson. A
	 * non-object entry throws NullPointerException.
	 */
	List<Label> parseTagList(JSONArray tagArray) {
		List<Label> tags = new ArrayList<Label>();
		// A null or empty array gives an empty list, not null, so callers can assign the result
		// directly.
		if (tagArray != null && tagArray.length() > 0) {
			int size = tagArray.length();
			for (int i = 0; i < size; i++) {
				Label group = new Label();
				group.name = tagArray.optJSONObject(i).optString("name");
				group.id = tagArray.optJSONObject(i).optString("id");
				group.type = tagArray.optJSONObject(i).optString("type");
				tags.add(group);
			}
		}
		return tags;
	}

}

/*
 * Parses the house-info response into one HouseInfoLoadedEvent and posts it, or posts
 * HouseInfoLoadFailedEvent when the request fails or parsing throws. Values come from the nested
 * data object and its info object. Direction and house tags are converted through the owning
 * HouseEventHandler, while every other field is copied as a string.
 */
package com.obroria.android.business.callback;

import de.greenrobot.event.EventBus;

import com.obroria.android.business.model.BusinessEvents;
import com.obroria.android.common.net.ResponseCallback;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.HttpRequest;

import org.json.JSONObject;

class HouseInfoLoadCallback implements ResponseCallback {

	final HouseEventHandler owner;
	HouseInfoLoadCallback(HouseEventHandler owner){
		this.owner = owner;
	}
	@Override
	public void onProgress(boolean abort, long downloaded, long max) {

	}

	@Override
	public void onSuccess(HttpRequest request, DownloadResult downloadResult, JSONObject response) {
		try {
			BusinessEvents.HouseInfoLoadedEvent event = new BusinessEvents.HouseInfoLoadedEvent();
			// Keeps the whole response text too, so listeners can read keys not copied into
			// fields.
			event.json = response.toString();
			
			event.state = response.optString("state");
			// A missing "data" gives null and throws below, which lands in the catch that posts
			// HouseInfoLoadFailedEvent.
			JSONObject obj = response.optJSONObject("data");
			event.type = obj.optString("type");
			
			// getJSONObject throws when info is missing or not an object, which also ends in the
			// failure event; the optString reads below instead give an empty string for absent
			// keys.
			JSONObject info = obj.getJSONObject("info");
			// The raw chaoxiang value is mapped by the owner's directionLabel before it is stored.
			event.direction = owner.directionLabel(info.optString("chaoxiang"));
			//期望租金
			event.preferMoney = info.optString("prefer_money");
			//入住时间
			event.stayTime = info.optString("stay_time");
			//性别要求
			event.requireSex = info.optString("require_sex");
			//主要技能
			event.skill = info.optString("skill");
			//小区id
			event.communityId = info.optString("xiaoqu_id");
			//面积
			event.area = info.optString("area");
			//用户id
			event.userId = info.optString("user_id");
			//个人说明
			event.myDesc = info.optString("my_desc");
			//图片
			event.images = info.optString("images");
			//卧室数量
			event.rooms = info.optString("shi");
			
			event.halls = info.optString("ting");
			
			// The room kind (wo).
			event.roomKind = info.optString("wo");
			
			//公寓标签
			event.houseTags = owner.parseTags(info.optJSONArray("house_tags"));
			//纬度
			event.lat = info.optString("lat");
			//经度
			event.lng = info.optString("lng");
			//地址
			event.address = info.optString("address");
			
			event.price = info.optString("price");
			//生日
			event.birthday = info.optString("birthday");
			//性别
			event.sex = info.optString("sex");
			//行业
			event.industry = info.optString("industry");
			//星座
			event.zodiac = info.optString("xingzuo");
			//我的偏好
			event.myTags = info.optString("my_tags");
			//对室友要求
			event.roommateTags = info.optString("roommate_tags");
			EventBus.getDefault().post(event);
		}catch (Exception ex){
			// A malformed body reaches listeners as the same failure event as a failed request.
			BusinessEvents.HouseInfoLoadFailedEvent event = new BusinessEvents.HouseInfoLoadFailedEvent();
			EventBus.getDefault().post(event);
			ex.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpRequest request, DownloadResult downloadResult, String code, String message) {
		// The callback's code and message are not copied into the event.
		BusinessEvents.HouseInfoLoadFailedEvent event = new BusinessEvents.HouseInfoLoadFailedEvent();
		EventBus.getDefault().post(event);
	}
}

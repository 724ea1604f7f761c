/*
 * Holds one listing summary parsed from JSON. fromJson maps response keys onto public fields,
 * mostly as strings, with type, sex and greeting fields as ints. listFromJson builds a list by
 * calling fromJson for each array element. FavoriteRentItem extends this class and fills the same
 * fields with its own parser.
 */
package com.obroria.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentItem {
	public String id;
	public String rentId;
	public String userId;// 用户ID
	public String nickname;
	public String avatar;
	public String distance;// 距离
	public String address;// 地址
	public String birthday;// 生日
	public int rentType;
	public int sex;// 性别
	public String lng;// 经度
	public String lat;// 纬度
	public String myTags;// 标签
	public String industry;// 行业
	public String price;// 价格
	public String detailUrl;// 详情页面
	public int hiNum;// 打招呼数量
	public int hiType;// 打招呼类型
	public String imgNum;// 图片数量
	public String commentNum;// 评论数量
	public String lookNum;// 浏览次数
	public String wo;// 卧
	public String shi;// 室
	public String ting;// 厅
	public String updatedTime;// updated_time
	public String imgUrls;// image URLs
	public String area;// 地区
	public String orientation;// 朝向
	public boolean authenticated;// 是否认证
        public String skill;
	/** Set on the home list's recommended listings only (HouseService.parseHouses). */
	public String recommend;
	/**
	 * fromJson fills neither this field nor recommend.
	 */
	public String recommendContent;

	public static RentItem fromJson(JSONObject obj) {
		RentItem item = new RentItem();
		item.id = obj.optString("id");
		item.rentId = obj.optString("rent_id");
		item.userId = obj.optString("user_id");
		item.nickname = obj.optString("nickname");
		item.avatar = obj.optString("avatar");
		item.distance = obj.optString("distance");
		item.address = obj.optString("address");
		item.birthday = obj.optString("birthday");
		item.rentType = obj.optInt("rent_type");
		item.sex = obj.optInt("sex");
		item.lng = obj.optString("lng");
		item.lat = obj.optString("lat");
		item.myTags = obj.optString("my_tags");
		item.industry = obj.optString("industry");
		item.price = obj.optString("price");
		item.detailUrl = obj.optString("detail_url");
		item.hiNum = obj.optInt("hi_num");
		item.hiType = obj.optInt("hi_type");
		item.wo = obj.optString("wo");
		item.shi = obj.optString("shi");
		item.ting = obj.optString("ting");
		item.updatedTime = obj.optString("updated_time");
		item.imgNum = obj.optString("img_num");
		item.commentNum = obj.optString("comment_num");
		item.lookNum = obj.optString("look_num");
		item.imgUrls = obj.optString("img_urls");
		// The chaoxiang key fills orientation.
		item.orientation = obj.optString("chaoxiang");
		item.area = obj.optString("area");
		// authenticated is set only when authentication equals 1. Otherwise it keeps its default
		// of false.
		if (obj.optInt("authentication") == 1) {
			item.authenticated = true;
		}
                
                // skill is read last and stays a plain string.
                item.skill = obj.optString("skill");
		return item;
	}

	public static ArrayList<RentItem> listFromJson(JSONArray objArr) {
		ArrayList<RentItem> items = new ArrayList<RentItem>();
		try {
			for (int i = 0; i < objArr.length(); i++) {
				// getJSONObject throws on an element that is not an object. The catch surrounds
				// the whole loop, so parsing stops at the first bad element and returns only the
				// items before it; for example, [obj, 5, obj] yields one item.
				JSONObject obj = objArr.getJSONObject(i);
				items.add(RentItem.fromJson(obj));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
}

/*
 * Extends RentItem with a favorite status and builds one from a favorites JSON object. It reads
 * the same listing keys that RentItem.fromJson reads, plus collect_status.
 */
package com.obroria.android.model;

import org.json.JSONObject;

public class FavoriteRentItem extends RentItem {
    public int collectStatus;// 收藏状态
    public boolean collected;

    /**
     * Unlike RentItem.fromJson, this reads no authentication key, so authenticated stays false. It
     * never sets collected either, so that stays false. obj must be non-null because it is
     * dereferenced directly.
     */
    public static FavoriteRentItem fromFavoriteJson(JSONObject obj) {
        FavoriteRentItem item = new FavoriteRentItem();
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
        item.area = obj.optString("area");
        // The chaoxiang key fills orientation, as it does in RentItem.
        item.orientation = obj.optString("chaoxiang");
        item.skill = obj.optString("skill");
        // optInt gives 0 when collect_status is missing or not numeric.
        item.collectStatus = obj.optInt("collect_status");
        return item;
    }
}

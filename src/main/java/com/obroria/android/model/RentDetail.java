/*
 * Parses one listing-detail JSON object into typed fields through fromJson. Numbers are read with
 * optInt and text with optString. Delimited strings are split into arrays. Each lng_lat_address
 * entry becomes a LngLatAddress, and share_info becomes a ShareInfo through the nested parsers.
 */
package com.obroria.android.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentDetail {
    
    public int rentId;
    public int userId;
    public String nickname;
    public String avatar;
    public String myDesc;
    public String[] imageUrls;
    public String bigImageUrls;
    
    public String rooms;
    public String halls;
    public String bedrooms;
    public String[] houseTags;
    public int skillId;
    public String age;
    public String industry;
    public int rentType;
    public int price;
    public int sex;
    public boolean authenticated;
    public String[] myTags;
    
    public String orientation;
    public int requireSex;
    public String[] roommateTags;
    public String area;
    public String stayTime;
    public String zodiac;
    public String[] lngLatAddressTexts;
    public LngLatAddress[] lngLatAddresses;
    public ShareInfo shareInfo;
    public int lookNum;
    public String benefit;
    public String benefitKey;
    public String phone;
    public int status;
    
    public static class LngLatAddress {
        public String longitude;
        public String latitude;
        public String address;
        public String district;
        
        /**
         * Splits on commas into longitude, latitude, address and an optional district. Empty or
         * null input uses four null slots, so every field stays null. With fewer than three parts,
         * the out-of-bounds exception is caught and the remaining fields stay null; for example,
         * "12.5,40.1" sets only longitude and latitude. From "1,2,a,b,c" the district is "b" and
         * extra parts are ignored.
         */
        public static LngLatAddress parse(String str) {
            LngLatAddress address = new LngLatAddress();
            String temp[] = TextUtils.isEmpty(str) ? new String[4] : str.split(",");
            try {
                address.longitude = temp[0];
                address.latitude = temp[1];
                address.address = temp[2];
                if (temp.length > 3)
                    address.district = temp[3];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return address;
        }
    }
    
    public static class ShareInfo {
        public String title;
        public String content;
        public String images;
        public String url;
        public String type;
        
        /**
         * Reads title, content, images and url, but never type, which stays null. obj must be
         * non-null.
         */
        public static ShareInfo fromJson(JSONObject obj) {
            ShareInfo info = new ShareInfo();
            info.title = obj.optString("title");
            info.content = obj.optString("content");
            info.images = obj.optString("images");
            info.url = obj.optString("url");
            return info;
        }
    }
    
    public static RentDetail fromJson(JSONObject obj) {
        RentDetail detail = new RentDetail();
        detail.rentId = obj.optInt("rent_id");
        detail.userId = obj.optInt("user_id");
        detail.rentType = obj.optInt("rent_type");
        detail.lookNum = obj.optInt("look_num");
        detail.price = obj.optInt("price");
        detail.sex = obj.optInt("sex");
        detail.requireSex = obj.optInt("require_sex");
        detail.skillId = obj.optInt("skill_id");
        detail.status = obj.optInt("status");
        detail.myDesc = obj.optString("my_desc");
        detail.nickname = obj.optString("nickname");
        detail.avatar = obj.optString("avatar");
        // shi fills rooms, ting fills halls and wo fills bedrooms. The key xingzuo likewise fills
        // zodiac below.
        detail.rooms = obj.optString("shi");
        detail.halls = obj.optString("ting");
        detail.bedrooms = obj.optString("wo");
        detail.age = obj.optString("age");
        detail.industry = obj.optString("industry");
        detail.zodiac = obj.optString("xingzuo");
        detail.area = obj.optString("area");
        detail.orientation = obj.optString("chaoxiang");
        detail.stayTime = obj.optString("stay_time");
        detail.benefit = obj.optString("benefit");
        detail.benefitKey = obj.optString("benefit_key");
        detail.phone = obj.optString("phone");
        // True only when authentication is exactly 1. A missing key gives 0 and so false.
        detail.authenticated = obj.optInt("authentication") == 1 ? true : false;
        
        String temp;
        temp = obj.optString("img_urls");
        // The pipe is escaped because split takes a regex, so "a.jpg|b.jpg" gives two entries. An
        // empty value gives an empty array rather than one empty string.
        detail.imageUrls = TextUtils.isEmpty(temp) ? new String[0] : temp.split("\\|");
        
        // Kept as the raw string, unsplit.
        detail.bigImageUrls = obj.optString("big_img_urls");
        
        temp = obj.optString("house_tags");
        // The tag lists are comma-separated with the same empty-value handling, so "x,y" gives two
        // tags.
        detail.houseTags = TextUtils.isEmpty(temp) ? new String[0] : temp.split(",");
        
        temp = obj.optString("my_tags");
        detail.myTags = TextUtils.isEmpty(temp) ? new String[0] : temp.split(",");
        
        temp = obj.optString("roommate_tags");
        detail.roommateTags = TextUtils.isEmpty(temp) ? new String[0] : temp.split(",");
        
        // The key must be present as an array, because length() is called on the result. The raw
        // text and parsed arrays share indexes, one slot per element.
        JSONArray addressArray = obj.optJSONArray("lng_lat_address");
        detail.lngLatAddressTexts = new String[addressArray.length()];
        detail.lngLatAddresses = new LngLatAddress[addressArray.length()];
        for (int i = 0; i < detail.lngLatAddresses.length; i++) {
            detail.lngLatAddressTexts[i] = addressArray.optString(i);
            detail.lngLatAddresses[i] = LngLatAddress.parse(addressArray.optString(i));
        }
        
        // share_info must be an object, since ShareInfo.fromJson dereferences it.
        detail.shareInfo = ShareInfo.fromJson(obj.optJSONObject("share_info"));
        return detail;
    }
}

/*
 * Reads two JSON replies into beans through optString and optInt, so missing keys become "" or 0
 * instead of throwing. parseUser reads one data object and flags whether it holds an activity
 * block. parseRents walks the data array and builds one MyPost per object entry.
 */
package com.obroria.android.business.parser;

import com.obroria.android.model.UserProfile;
import com.obroria.android.model.MyPost;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signed-in user's replies into the beans the screens read; a MyPost's status 1 means
 * open.
 */
public class UserParser {

    /**
     * The userProfileUrl reply: data{user_id, nickname, avatar, sex, birthdate, industry, xingzuo}
     * plus, while an activity runs, data.activity{url, image}.
     */
    public static UserProfile parseUser(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A reply without a data object still yields a UserProfile, with every text field "" and
        // hasActivity false.
        if (data == null) {
            data = new JSONObject();
        }
        UserProfile user = new UserProfile();
        user.setUserId(data.optString("user_id"));
        user.setNickname(data.optString("nickname"));
        user.setAvatar(data.optString("avatar"));
        user.setSex(data.optString("sex"));
        user.setBirthdate(data.optString("birthdate"));
        user.setIndustry(data.optString("industry"));
        user.setConstellation(data.optString("xingzuo"));
        JSONObject activity = data.optJSONObject("activity");
        // hasActivity is true only when data.activity is a JSON object; the activity url and image
        // stay unset otherwise.
        user.setHasActivity(activity != null);
        if (activity != null) {
            user.setActivityUrl(activity.optString("url"));
            user.setActivityImage(activity.optString("image"));
        }
        return user;
    }

    /**
     * The userListUrl reply: data[]{rent_id, rent_type, address, price, shi_ting, wo,
     * images_count, look_num, comment_num, status}.
     */
    public static List<MyPost> parseRents(JSONObject json) {
        List<MyPost> rents = new ArrayList<>();
        JSONArray data = json.optJSONArray("data");
        // The null check in the loop condition makes a missing or non-array data give an empty
        // list rather than null.
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Entries that are not objects are skipped, such as a number or null inside the array,
            // so the list can be shorter than data.length().
            if (item == null) {
                continue;
            }
            MyPost rent = new MyPost();
            rent.setRentId(item.optString("rent_id"));
            rent.setRentType(item.optString("rent_type"));
            rent.setAddress(item.optString("address"));
            rent.setPrice(item.optString("price"));
            rent.setLayout(item.optString("shi_ting"));
            rent.setRoomKind(item.optString("wo"));
            rent.setImageCount(item.optString("images_count"));
            rent.setViewCount(item.optString("look_num"));
            rent.setCommentCount(item.optString("comment_num"));
            // optInt coerces a numeric string such as "1" to 1, while a missing or non-numeric
            // status becomes 0.
            rent.setStatus(item.optInt("status"));
            rents.add(rent);
        }
        return rents;
    }
}

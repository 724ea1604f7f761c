package com.obroria.android.business.parser;

import com.obroria.android.model.UserProfile;
import com.obroria.android.model.UserSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signed-in user's replies into the beans the screens read, whose fields carry other
 * names: in a UserProfile the nickname is the user id, birthday the display name and hobby the
 * birth date; in each UserSettings of a post list name is the rent id, phone the post type, email
 * the address, remark the price, token the layout (shi_ting), avatar the bedroom kind (wo),
 * address the image count, city the view count, zipCode the comment count and level the status
 * (1 = open).
 */
public class UserParser {

    /**
     * The userProfileUrl reply: data{user_id, nickname, avatar, sex, birthdate, industry, xingzuo}
     * plus, while an activity runs, data.activity{url, image}.
     */
    public static UserProfile parseUser(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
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
    public static List<UserSettings> parseRents(JSONObject json) {
        List<UserSettings> rents = new ArrayList<>();
        JSONArray data = json.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            UserSettings rent = new UserSettings();
            rent.setName(item.optString("rent_id"));
            rent.setPhone(item.optString("rent_type"));
            rent.setEmail(item.optString("address"));
            rent.setRemark(item.optString("price"));
            rent.setToken(item.optString("shi_ting"));
            rent.setAvatar(item.optString("wo"));
            rent.setAddress(item.optString("images_count"));
            rent.setCity(item.optString("look_num"));
            rent.setZipCode(item.optString("comment_num"));
            rent.setLevel(item.optInt("status"));
            rents.add(rent);
        }
        return rents;
    }
}

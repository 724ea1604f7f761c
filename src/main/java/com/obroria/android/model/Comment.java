/*
 * Turns comment data from JSON into Comment objects with public string fields. fromJson maps one
 * object and listFromJson calls it for each element of an array, in array order.
 */
package com.obroria.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment {
    
    public String id;
    public String rentId;
    public String userId;
    public String nickname;
    public String avatar;
    public String content;
    public String displayDay;
    public String toUserId;
    public String toNickname;
    
    /**
     * Returns null for a null object. Otherwise each field is read with optString, so a missing
     * key becomes an empty string instead of throwing.
     */
    public static Comment fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        
        Comment item = new Comment();
        item.id = obj.optString("id");
        item.rentId = obj.optString("rent_id");
        item.userId = obj.optString("user_id");
        item.toUserId = obj.optString("to_user_id");
        item.nickname = obj.optString("nickname");
        item.toNickname = obj.optString("to_nickname");
        item.avatar = obj.optString("avatar");
        item.content = obj.optString("content");
        item.displayDay = obj.optString("display_day");
        return item;
    }
    
    public static ArrayList<Comment> listFromJson(JSONArray objArr) {
        ArrayList<Comment> items = new ArrayList<Comment>();
        for (int i = 0; i < objArr.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and fromJson turns
            // that into a null entry. So the list always has one slot per array element.
            JSONObject obj = objArr.optJSONObject(i);
            items.add(Comment.fromJson(obj));
        }
        return items;
    }
}

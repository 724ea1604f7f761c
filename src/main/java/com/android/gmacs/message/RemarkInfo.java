/*
 * Holds a contact's remark fields and converts them to and from a JSON object with snake_case
 * keys.
 */
package com.android.gmacs.message;

import android.text.TextUtils;

import com.obroria.core.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class RemarkInfo
 */
public class RemarkInfo implements Serializable {
    public int businessSource;
    public String description;
    public String remarkName;
    public String remarkTelephone;
    public String remarkSpell;
    public String remarkInfo;
    public String rawJson;

    public void loadFromJson(String jsonText){
        // Null or empty input leaves every field unchanged.
        if(TextUtils.isEmpty(jsonText)){
            return;
        }
        // rawJson keeps the input even when it fails to parse. In that case the other fields are
        // left as they were.
        rawJson = jsonText;
        JSONObject json = null;
        try {
            json = new JSONObject(jsonText);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug(TAG, "remark error:" + jsonText);
        }
        if(json == null){
            return;
        }

        // Missing keys become 0 or an empty string. For example, loading {"remark_name":"A"} sets
        // remarkName to A, resets businessSource to 0 and empties every other string field.
        this.businessSource = json.optInt("business_source", 0);
        this.remarkName = json.optString("remark_name", "");
        this.remarkSpell = json.optString("remark_spell", "");
        this.remarkTelephone = json.optString("remark_telephone", "");
        this.remarkInfo = json.optString("remark_info", "");
        this.description = json.optString("description", "");
    }

    /**
     * rawJson is not written. With org.json, putting a null value removes the key, so null fields
     * are left out of the output.
     */
    public String toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("business_source", this.businessSource);
            json.put("remark_name", this.remarkName);
            json.put("remark_spell", this.remarkSpell);
            json.put("remark_telephone", this.remarkTelephone);
            json.put("remark_info", this.remarkInfo);
            json.put("description", this.description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static final String TAG = RemarkInfo.class.getSimpleName();
}

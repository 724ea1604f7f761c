/*
 * Parses the cached options JSON into the activity's age, rent and industry choice arrays, then
 * sends the age list to the activity's handler as message 2. Any failure, such as a missing
 * options, age or price key, is caught and printed and no message is sent. Arrays assigned before
 * the failure keep their new values.
 */
package com.obroria.android.ui.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.NamedValue;

class HomeMapOptionsLoader implements Runnable {
    final HomeMapActivity activity;

    @Override
    public void run() {
        try {
            String result = LocalOptions.getOptions();
            JSONObject jsonObjectOut = new JSONObject(result);
            JSONObject jsonObject = jsonObjectOut.optJSONObject("options");
            JSONArray agearr = jsonObject.optJSONArray("age");
            int size1 = agearr.length();
            List<Map<String, String>> ageList = new ArrayList<Map<String, String>>();
            activity.ageOptions = new String[size1];
            // Ages are read in reverse: entry i goes to ageOptions[size1 - i - 1], so with three
            // entries index 2 lands at 0 and index 0 at 2. Each ageList map is keyed by the
            // original index as a string.
            for (int i = size1 - 1; i >= 0; i--) {
                JSONObject obj = agearr.optJSONObject(i);
                Map<String, String> m = new HashMap<String, String>();
                m.put(i + "", obj.optString("value"));
                ageList.add(m);
                activity.ageOptions[size1 - i - 1] = obj.optString("value");
            }

            JSONArray rentArr = jsonObject.optJSONArray("price");
            int size2 = rentArr.length();
            activity.rentOptions = new String[size2];
            for (int i = 0; i < size2; i++) {
                JSONObject obj = rentArr.optJSONObject(i);
                activity.rentOptions[i] = obj.optString("value");
            }

            List<NamedValue> industryList = LocalOptions.getIndustries();

            // industryOptions gets one extra leading slot for "不限", so n industries fill slots 1
            // to n.
            int sizeOne = industryList.size();
            sizeOne += 1;
            activity.industryOptions = new String[sizeOne];
            activity.industryOptions[0] = "不限";
            for (int i = 1; i <= industryList.size(); i++) {
                activity.industryOptions[i] = industryList.get(i - 1).value;
            }

            // The list is passed to the handler rather than used here, so the adapter is filled on
            // the handler's thread.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = ageList;
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    HomeMapOptionsLoader(HomeMapActivity activity) {
        this.activity = activity;
    }
}

package com.obroria.android.ui.fragment;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.NamedValue;

/**
 * Runs off the UI thread and fills the fragment's age, price and industry name arrays. Any parse
 * failure is caught and printed, leaving later arrays unset.
 */
class LoadOptionsRunnable implements Runnable{
    final HomeFragment outer;

    LoadOptionsRunnable(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            String options = LocalOptions.getOptions();

            JSONObject config = new JSONObject(options);

            JSONObject data = config.optJSONObject("options");

            JSONArray ages = data.optJSONArray("age");
            int ageCount = ages.length();
            outer.ageNames = new String[ageCount];
            // The age JSON is read in reverse, so ageNames ends up in the opposite order of the
            // source. For example, with three ages, source index 2 goes to slot 0 and index 0 goes
            // to slot 2.
            for (int i = ageCount - 1; i >= 0; i--) {
                outer.ageNames[ageCount - i - 1] = ages.optJSONObject(i).optString("value");
            }

            JSONArray prices = data.optJSONArray("price");
            int priceCount = prices.length();
            outer.priceNames = new String[priceCount];
            for (int i = 0; i < priceCount; i++) {
                outer.priceNames[i] = prices.optJSONObject(i).optString("value");
            }

            List<NamedValue> districts = LocalOptions.getIndustries();
            // One extra slot holds the "no limit" entry at index 0, so entry i comes from
            // source item i-1.
            outer.industryNames = new String[districts.size() + 1];
            outer.industryNames[0] = "不限";
            for (int i = 1; i <= districts.size(); i++) {
                outer.industryNames[i] = districts.get(i - 1).value;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

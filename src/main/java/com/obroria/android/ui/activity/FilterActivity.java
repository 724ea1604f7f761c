/*
 * Lets the user pick sex, age, a price cap and a city. It reads the sex, age and price options
 * from the cached options JSON and the current choices from the static FilterData fields. parseURI
 * chooses the starting location, and initData builds the label maps and restores the previous
 * selections. The confirm button writes the chosen codes and location back into FilterData, then
 * finishes with RESULT_OK and an empty Intent. The city label opens a city picker with request
 * code 1001, and its reply replaces the location fields in onActivityResult.
 */
package com.obroria.android.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.data.CacheData;
import com.obroria.android.common.data.FilterData;
import com.obroria.android.common.route.Router;
import com.obroria.android.ui.view.LabelFlowLayout;
import com.obroria.core.log.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends BaseActivity implements View.OnClickListener{

    private LabelFlowLayout sexLayout;
    private LabelFlowLayout ageLayout;
    private SeekBar priceSeekBar;
    private TextView maxPriceTv;
    private TextView sureTv;
    private TextView rightTv;
    private TextView leftTv;
    TextView currentPriceTv;
    /**
     * The label-to-code maps keep insertion order, so the label layouts show options in the order
     * the loops in initData add them. The code-to-label tables below only turn stored codes back
     * into labels for preselection.
     */
    private LinkedHashMap<String, String> sexLabelToCode;
    private LinkedHashMap<String, String> ageLabelToCode;
    private Hashtable<String, String> sexCodeToLabel;
    private Hashtable<String, String> ageCodeToLabel;
    /**
     * This is the default cap, kept when the options JSON has no max_price entry. priceLimit is
     * the value confirm writes to FilterData.priceLimit.
     */
    int maxPrice = 6000;
    int priceLimit = 0;
    private String city = "";
    private String compareName = "";
    private String latitude = "";
    private String longitude = "";
    /**
     * Set only after initData parses everything. While false, confirm leaves the stored sex, age
     * and price untouched and saves only the location.
     */
    private boolean optionsLoaded = false;

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        sexLayout = (LabelFlowLayout) findViewById(R.id.sexTypeLayout);
        ageLayout = (LabelFlowLayout) findViewById(R.id.ageTypeLayout);
        priceSeekBar = (SeekBar) findViewById(R.id.seekBar);
        maxPriceTv = (TextView) findViewById(R.id.maxPriceTv);
        currentPriceTv = (TextView) findViewById(R.id.currentPriceTv);
        sureTv = (TextView) findViewById(R.id.sureTv);
        rightTv = (TextView) findViewById(R.id.rightTv);
        leftTv = (TextView) findViewById(R.id.leftTv);

        sureTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        leftTv.setOnClickListener(this);

        sexLayout.setOnLabelSelectedListener(new SexLabelListener(this));
        ageLayout.setOnLabelSelectedListener(new AgeLabelListener(this));
        priceSeekBar.setOnSeekBarChangeListener(new PriceSeekBarListener(this));
    }

    @Override
    public void initData() {
        rightTv.setText(city);

        sexCodeToLabel = new Hashtable<String, String>();
        ageCodeToLabel = new Hashtable<String, String>();
        sexLabelToCode = new LinkedHashMap<>();
        ageLabelToCode = new LinkedHashMap<>();

        try {
            String cache = CacheData.getOptionsJson();
            JSONObject jsonObject = new JSONObject(cache);
            // If the options object is missing, optJSONObject returns null and the next call
            // throws. The catch absorbs this and leaves optionsLoaded false.
            JSONObject optionsJson = jsonObject.optJSONObject("options");

            JSONArray sexArray = optionsJson.getJSONArray("sex");
            JSONArray ageArray = optionsJson.getJSONArray("age");
            JSONArray priceArray = optionsJson.getJSONArray("price");


            // The loop walks the array from the end, so the last JSON entry becomes the first
            // label shown. A repeated label keeps its first position but takes the code of the
            // earlier array entry, because later puts overwrite.
            for (int i = sexArray.length() - 1; i >= 0; i--) {
                JSONObject obj = sexArray.getJSONObject(i);
                String key = obj.optString("key");
                String value = obj.optString("value");
                sexCodeToLabel.put(key, value);
                sexLabelToCode.put(value, key);
            }

            for (int i = ageArray.length() - 1; i >= 0; i--) {
                JSONObject obj = ageArray.getJSONObject(i);
                String key = obj.optString("key");
                String value = obj.optString("value");
                ageCodeToLabel.put(key, value);
                ageLabelToCode.put(value, key);
            }
            // Only the first price entry is read, and only when its key is max_price; a
            // non-numeric value makes parseInt throw into the catch.
            if (priceArray.length() > 0){
                JSONObject obj = priceArray.getJSONObject(0);
                String key = obj.optString("key");
                String value = obj.optString("value");
                if (key.equals("max_price")){
                    maxPrice = Integer.parseInt(value);
                    // The value is rounded down to a multiple of 100, and the default cap is set
                    // one step above it. For example, 6350 gives maxPrice 6300 and priceLimit
                    // 6400, and the seek bar max below becomes 6400.
                    maxPrice = maxPrice / 100 * 100;
                    priceLimit = maxPrice + 100;
                }
            }

            sexLayout.setLabels(sexLabelToCode.keySet());
            ageLayout.setLabels(ageLabelToCode.keySet());

            sexLayout.setLabelIcon("\u7537",getResources().getDrawable(R.mipmap.icon_boy));
            sexLayout.setLabelIcon("\u5973",getResources().getDrawable(R.mipmap.icon_girl));

            maxPriceTv.setText(maxPrice + "+");
            // The extra 100 beyond maxPrice is the top position, matching the "maxPrice+" text.
            priceSeekBar.setMax(maxPrice + 100);

            // The previous choice is restored by mapping the stored code back to its label; with
            // nothing stored, the fixed default label is selected.
            if (!TextUtils.isEmpty(FilterData.sex)){
                sexLayout.setSelectedLabel(sexCodeToLabel.get(FilterData.sex));
            }else {
                sexLayout.setSelectedLabel("\u4e0d\u9650");
            }

            if (!TextUtils.isEmpty(FilterData.age)){
                ageLayout.setSelectedLabel(ageCodeToLabel.get(FilterData.age));
            }else {
                ageLayout.setSelectedLabel("\u4e0d\u9650");
            }

            Logger.debug("filterDialog", "init price: " + FilterData.priceLimit);
            if (!TextUtils.isEmpty(FilterData.priceLimit) && TextUtils.isDigitsOnly(FilterData.priceLimit)) {
                Logger.info("filter", "initFilterData priceLimit: " + FilterData.priceLimit);
                priceLimit = Integer.parseInt(FilterData.priceLimit);
                // Any stored cap of at least maxPrice + 1 pins the thumb to the far end. With
                // maxPrice 6300, a stored 7000 sets progress 6400, while 3000 sets 3000. Empty or
                // non-digit values take the else branch and also start at the far end.
                if (priceLimit >= maxPrice + 1) {
                    priceSeekBar.setProgress(priceSeekBar.getMax());
                } else {
                    priceSeekBar.setProgress(priceLimit);
                }
            }else {
                priceSeekBar.setProgress(maxPrice + 100);
            }
            optionsLoaded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_filter;
    }

    @Override
    public void parseURI(Uri uri) {
        // Location comes from the saved filter when a city was chosen before, otherwise from the
        // cached location. In the cached case, compareName keeps its initial value.
        if (!TextUtils.isEmpty(FilterData.city)){
            city = FilterData.city;
            compareName = FilterData.compareName;
            latitude = FilterData.latitude;
            longitude = FilterData.longitude;
        }else {
            city = CacheData.city;
            if (!TextUtils.isEmpty(city)){
                // drop the trailing character of the cached city name
                city = city.substring(0, city.length()-1);
            }
            latitude = CacheData.latitude;
            longitude = CacheData.longitude;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureTv:
                Intent intent = new Intent();
                // Sex, age and price are written only when the maps and layouts were filled; the
                // location is written in every case.
                if (optionsLoaded) {
                    FilterData.sex = firstSelectedValue(sexLayout.getSelectedLabels(), sexLabelToCode);
                    FilterData.age = firstSelectedValue(ageLayout.getSelectedLabels(), ageLabelToCode);
                    FilterData.priceLimit = String.valueOf(priceLimit);
                }
                FilterData.city = city;
                FilterData.compareName = compareName;
                FilterData.latitude = latitude;
                FilterData.longitude = longitude;
                // The intent carries no extras, so callers read the outcome from FilterData.
                setResult(RESULT_OK, intent);
                FilterActivity.this.finish();
                break;

            case R.id.leftTv:
                finish();
                break;

            case R.id.rightTv:
                EventTracker.onEvent("filter_city");
                ContentValues cv = new ContentValues();
                cv.put("city", city);
                // Passes the current city to the picker. The 1001 here must match the case in
                // onActivityResult.
                Router.openForResult(FilterActivity.this, "cityActivity", cv, 1001);
                break;
        }
    }

    /**
     * Returns the code for the first selected label. It returns an empty string when nothing is
     * selected or the label has no code, and initData later treats that as no stored choice.
     */
    private String firstSelectedValue(ArrayList<String> labels, LinkedHashMap<String, String> labelToCode) {
        if (labels.size() > 0) {
            String label = labels.get(0);
            if (labelToCode.containsKey(label)) {
                return labelToCode.get(label);
            }
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1001:
                // Without returned data the current location is kept. Otherwise all four fields
                // are replaced, and a missing extra becomes null.
                if (data != null){
                    city = data.getStringExtra("city");
                    compareName = data.getStringExtra("compare_name");
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    rightTv.setText(city);
                }
                break;
        }
    }
}

/*
 * Two-wheel picker for a district and a street, shown as a full-width dialog anchored to the
 * bottom of the screen. The constructor first stores the preselected names. It then loads the
 * cached regionForFilter JSON into the districts and streets arrays along with their starting
 * indexes. After that it builds the dialog, both wheels and the confirm listener. The district
 * wheel always opens with "不限" ahead of the cached names. The street wheel holds only the matched
 * district's streets, or one empty entry when nothing matched or loading failed.
 */
package com.obroria.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.cache.FileCache;
import com.obroria.android.ui.adapter.ArrayWheelAdapter;
import com.obroria.android.ui.view.wheelview.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;

public class RangePicker {

    private Context context;
    Dialog dialog;
    RangeSelectListener callback;
    /**
     * Index 0 always holds "不限"; entry i+1 is the i-th district in the cache.
     */
    String[] districts;
    /**
     * Non-null once loadRegions returns: the matched district's street names, possibly none, or a
     * single empty string.
     */
    String[] streets;
    WheelView districtWheel;
    WheelView streetWheel;
    private String selectedDistrict;
    private String selectedStreet;
    /**
     * Starting wheel positions; they stay 0 unless a matching district or street name is found.
     */
    private int districtIndex = 0;
    private int streetIndex = 0;

    public RangePicker(Context context, RangeSelectListener callback, String district, String selectedStreet) {
        this.context = context;
        this.callback = callback;
        selectedDistrict = district;
        this.selectedStreet = selectedStreet;
        initViews();
    }

    /**
     * Any exception, such as bad JSON, a missing data array or a null preselected district, falls
     * back to just the "不限" district with one empty street.
     */
    private void loadRegions() {
        try {
            String json = new FileCache("").readFile("regionForFilter");
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("data");
            int curLength = array.length();
            // One slot more than the cached list so "不限" can sit at index 0; e.g. 5 cached
            // districts give 6 slots.
            districts = new String[curLength + 1];
            districts[0] = "不限";
            for (int i = 0; i < curLength; i++) {
                districts[i + 1] = array.optJSONObject(i).optString("compare_name");
                // Streets are built only for the district that matches. If nothing matches, streets
                // falls back to the "不限" entry after the loop.
                if (selectedDistrict.equals(array.optJSONObject(i).optString("compare_name"))) {
                    // The +1 skips past the "不限" slot at index 0.
                    districtIndex = i + 1;
                    JSONArray junArray = array.optJSONObject(i).optJSONArray("street");
                    streets = new String[junArray.length()];
                    for (int j = 0; j < junArray.length(); j++) {
                        streets[j] = junArray.optJSONObject(j).optString("name");
                        // With duplicate street names the last match wins, because the loop keeps
                        // overwriting streetIndex.
                        if (!TextUtils.isEmpty(selectedStreet) && streets[j].equals(selectedStreet))
                            streetIndex = j;
                    }
                } else if (selectedDistrict.equals("不限")) {
                    districtIndex = 0;
                    streets = new String[]{""};
                    streetIndex = 0;
                }
            }
            if (streets == null) {
                districtIndex = 0;
                streets = new String[]{""};
                streetIndex = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            districts = new String[]{"不限"};
            districtIndex = 0;
            streets = new String[]{""};
            streetIndex = 0;
        }
    }

    private void initViews() {
        loadRegions();
        dialog = new Dialog(context, R.style.Dialog_Custom);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_region, null);

        TextView sureTv = (TextView) contentView.findViewById(R.id.sureTv);

        districtWheel = (WheelView) contentView.findViewById(R.id.districView);
        streetWheel = (WheelView) contentView.findViewById(R.id.streetsView);

        sureTv.setOnClickListener(new RangeConfirmListener(this));

        ArrayWheelAdapter<String> districtAdapter = new ArrayWheelAdapter<>(districts);
        districtWheel.setAdapter(districtAdapter);
        districtWheel.setCurrentItem(districtIndex);
        districtWheel.addScrollListener(new RegionChangeListener(this));

        ArrayWheelAdapter<String> streetAdapter = new ArrayWheelAdapter<>(streets);
        streetWheel.setAdapter(streetAdapter);
        if (streetIndex != -1)
            streetWheel.setCurrentItem(streetIndex);

        dialog.setContentView(contentView);

        // Casts the context to Activity to read the display width; a non-Activity context throws
        // here.
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = defaultDisplay.getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_up_style);
    }

    public void show() {
        // Checking isShowing keeps a second show call from reshowing a dialog that is already
        // open.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    public interface RangeSelectListener {
        /**
         * The confirm listener passes the district first and the street second, whatever these
         * parameter names say.
         */
        void onSelected(String streetName, String regionName);
    }
}

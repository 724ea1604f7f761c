/*
 * Lets the user pick a city and hands the choice back to the caller as a RESULT_OK intent.
 * initView wires the list and title bar. initData shows the stored current city and starts
 * CityLoadRunnable on a new thread. Tapping a row returns that row's CityOption fields. Tapping
 * the current-city entry returns LocalOptions values instead, with the trailing 市 dropped from
 * "city" and ensured on "compare_name".
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.model.CityOption;
import com.obroria.android.ui.adapter.SelectCityAdapter;
import com.obroria.android.ui.view.TitleBar;

import java.util.ArrayList;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        TitleBar.OnPartClickListener {

    ArrayList<CityOption> cityList = null;
    ListView             listView;
    Handler              handler  = new CityHandler(this);
    SelectCityAdapter    cityAdapter;
    /**
     * Overwritten by parseURI from the "city" query parameter, which leaves it null when that
     * parameter is absent.
     */
    String cityName = "";
    private TitleBar  titleBar;
    private TextView  currentCityText;
    private ImageView currentCityIcon;


    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        listView = (ListView) findViewById(R.id.lv);
        currentCityText = (TextView) findViewById(R.id.currentCityTv);
        currentCityIcon = (ImageView) findViewById(R.id.currentCityIv);

        listView.setOnItemClickListener(this);
        titleBar.setOnPartClickListener(this);
    }

    @Override
    public void initData() {
        currentCityText.setText(LocalOptions.currentCity);
        // The list loads off the main thread, so initData returns before any cities are available.
        new Thread(new CityLoadRunnable(CityActivity.this)).start();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_city;
    }

    @Override
    public void parseURI(Uri data) {
        cityName = data.getQueryParameter("city");
        if (!TextUtils.isEmpty(cityName)) {
            // Drops a single trailing 市; for example, "北京市" becomes "北京", and a name without it is
            // kept as is.
            if (cityName.endsWith("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        EventTracker.onEvent("filter_city_count");
        TextView tv = (TextView) view.findViewById(R.id.tv);
        // Relies on the adapter storing the CityOption as the tag of the row's text view; a missing
        // tag would throw here.
        CityOption city = (CityOption) tv.getTag();

        Intent data = new Intent();
        // The caller reads name, id, compare name and both coordinates from these keys.
        data.putExtra("city", city.name);
        data.putExtra("city_id", city.id);
        data.putExtra("compare_name", city.compareName);
        data.putExtra("latitude", city.lat);
        data.putExtra("longitude", city.lng);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(int position) {
        // Only part 0 is handled. It finishes without setting a result, so the caller receives
        // RESULT_CANCELED; other parts do nothing.
        switch (position) {
            case 0:
                finish();
                break;
        }
    }


    public void clickCurrentCityLlyt(View view) {
        String currentCity = currentCityText.getText().toString().trim();
        // Does nothing while the shown current city is blank, so no result is set.
        if (TextUtils.isEmpty(currentCity)) {
            return;
        }
        Intent data = new Intent();
        // Both names derive from LocalOptions.currentCity, not from the text view. "杭州市" yields
        // city "杭州" and compare_name "杭州市"; "杭州" yields the same pair. No city_id is sent on this
        // path.
        data.putExtra("city", LocalOptions.currentCity.endsWith("市") ? LocalOptions.currentCity
                .substring(0, LocalOptions.currentCity.length() - 1) : LocalOptions.currentCity);
        data.putExtra("compare_name", LocalOptions.currentCity.endsWith("市") ? LocalOptions.currentCity : LocalOptions.currentCity + "市");
        data.putExtra("latitude", LocalOptions.currentLat);
        data.putExtra("longitude", LocalOptions.currentLng);
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Home screen with two FragmentHomeList pages in a ViewPager, two tab labels and a sliding
 * indicator under them. initView builds the pages and adapter, registers on EventBus and selects
 * tab 0. initData relies on titleBar and pager from initView; it starts option loading, wires the
 * title bar and page listeners, and sets up the events image. onViewCreated starts a timer that
 * sizes the indicator once it has been laid out. The chosen city lives in public static fields and
 * HomeListConfig, and updateCity and refreshCity sync it to the title and reload the current page.
 */
package com.obroria.android.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.common.config.HomeListConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.model.RegionListRequest;
import com.obroria.android.model.ActivityEntry;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView noHouseTab;
    /**
     * Package-private, like tabIndicator and indicatorContainer, so AlignTabRunnable and
     * PageChangeListener can size and scroll the indicator.
     */
    TextView hasHouseTab;
    View tabIndicator;
    LinearLayout indicatorContainer;

    /**
     * Static, so TitleBarClickListener reads it as HomeFragment.cityTv; each initView rebinds it
     * to the newest title bar's left text.
     */
    static TextView cityTv;
    private ImageView eventsImage;
    ViewPager pager;
    TitleBar titleBar;
    /**
     * Created in onViewCreated; WaitLayoutTask cancels it and sets it to null once the indicator
     * has a width.
     */
    Timer layoutTimer;

    private FragmentHomeList hasHouseFragment;
    private FragmentHomeList noHouseFragment;
    /**
     * Reassigned only by updateTabState, so it stays null until initView calls updateTabState(0).
     */
    FragmentHomeList currentFragment;
    private HomePagerAdapter pagerAdapter;
    private ArrayList<FragmentHomeList> fragments;

    /**
     * Starts empty, which keeps showEvents from revealing the image and makes openEventLink do
     * nothing until initData copies an activity summary here.
     */
    private String eventUrl = "";

    /**
     * Process-wide current city, written here only by updateCity and compared against the label by
     * refreshCity.
     */
    public static String cityName;
    public static String compareName;
    public static String cityLat;
    public static String cityLng;
    public static String cityId;

    /**
     * Filled by LoadOptionsRunnable on a background thread; they stay null until it finishes, and
     * any array after a parse failure stays null.
     */
    String[] industryNames;
    String[] priceNames;
    String[] ageNames;

    // Lets the page change listener update the private tab state.
    static void applyTabState(HomeFragment fragment, int index) {
        fragment.updateTabState(index);
    }

    public HomeFragment() {
        // Runs on every construction, so each new fragment resets the shared HomeListConfig state.
        HomeListConfig.init();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void initView() {
        // Must run before the adapter is built, because it creates the fragments list the adapter
        // holds.
        initTabsAndBus();

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // After 1000 ms, TitleClickableRunnable sets the title bar clickable.
        titleBar.postDelayed(new TitleClickableRunnable(this), 1000);

        cityTv = titleBar.getLeftTv();

        Drawable drawable = getResources().getDrawable(R.mipmap.ic_city_switch);
        // setCompoundDrawables draws nothing without bounds, so the bounds come from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cityTv.setCompoundDrawables(null, null, drawable, null);
        eventsImage = (ImageView) findViewById(R.id.eventsIv);
        indicatorContainer = (LinearLayout)findViewById(R.id.indicatorContainer);
        hasHouseTab = (TextView) findViewById(R.id.tabHasHouse);
        noHouseTab = (TextView) findViewById(R.id.tabNoHouse);
        tabIndicator = findViewById(R.id.tabIndicator);

        pager = (ViewPager) findViewById(R.id.pager);
        // The child fragment manager is used because these pages are nested inside this fragment.
        pagerAdapter = new HomePagerAdapter(fragments, getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        eventsImage.setOnClickListener(this);
        hasHouseTab.setOnClickListener(this);
        noHouseTab.setOnClickListener(this);
        // Highlights the first tab and sets currentFragment before any page-change event arrives.
        updateTabState(0);
    }

    private void initTabsAndBus(){
        // Order matters: position 0 is the HasHouse list and 1 the NOHouse list, matching the tab
        // clicks, HomeListConfig.homeTab values and HomeTabSelect indices.
        fragments = new ArrayList<FragmentHomeList>();

        hasHouseFragment = FragmentHomeList.newInstance(FragmentHomeList.ListType.HasHouse);
        fragments.add(hasHouseFragment);

        noHouseFragment = FragmentHomeList.newInstance(FragmentHomeList.ListType.NOHouse);
        fragments.add(noHouseFragment);

        // Guards against registering the same instance twice if initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only hides; the image returns through showEvents or initData.
     */
    public void hideEvents() {
        if(eventsImage.getVisibility()==View.VISIBLE) {
            eventsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the image only when it is GONE and eventUrl holds non-blank text; an INVISIBLE image
     * is left alone.
     */
    public void showEvents() {
        try {
            if (eventsImage.getVisibility()==View.GONE){
                if(eventUrl != null && !TextUtils.isEmpty(eventUrl.trim())) {
                    eventsImage.setVisibility(View.VISIBLE);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static TextView getCityTv() {
        return cityTv;
    }

    /**
     * Posts a RegionListRequest that carries only the city code, for any EventBus subscriber.
     */
    private void postCityEvent(String cityCode) {
        RegionListRequest currentCity = new RegionListRequest();
        currentCity.cityId = cityCode;
        EventBus.getDefault().post(currentCity);
    }

    @Override
    public void initData() {
        // The option thread starts first, so the name arrays may still be null while the rest of
        // this method runs.
        loadOptions();
        titleBar.setOnPartClickListener(new TitleBarClickListener(this));
        pager.setOnPageChangeListener(new PageChangeListener(this));
        ArrayList<ActivityEntry> activities = LocalOptions.getActivities();
        // Only the first activity entry is used; a null or empty list leaves the image's
        // visibility as laid out.
        if (activities != null && activities.size() > 0) {
            ActivityEntry defAct = activities.get(0);
            // A title of "1" shows the image, stores summary as the link opened on click, and
            // loads link as the picture, but only when summary is non-empty.
            if (defAct.title.equals("1")) {
                eventsImage.setVisibility(View.VISIBLE);
                this.eventUrl = defAct.summary;
                if (!TextUtils.isEmpty(eventUrl)) {
                    ImageRequest request = new ImageRequest();
                    request.imageUrl = defAct.link;
                    ImageManager.getInstance().display(request, eventsImage, 0, 0);
                }
            }
            else {
                eventsImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates the label only if its trimmed text differs from cityName, then moves the pager to
     * the page named by HomeListConfig.homeTab ("0" or "1"; any other value leaves it), refreshes
     * filter text and reloads.
     */
    public void refreshCity() {
        if(!cityTv.getText().toString().trim().equals(HomeFragment.cityName))
            cityTv.setText(HomeFragment.cityName);

        if(HomeListConfig.homeTab.equals("0") && pager.getCurrentItem()!=0) {
            pager.setCurrentItem(0);
        }

        if(HomeListConfig.homeTab.equals("1") && pager.getCurrentItem()!=1) {
            pager.setCurrentItem(1);
        }

        this.hasHouseFragment.refreshFilterText();
        this.noHouseFragment.hideFilterText();
        this.refreshFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadOptions() {
        // A plain thread, so the fragment's name arrays are written off the UI thread.
        new Thread(new LoadOptionsRunnable(this)).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logger.debug("homeFragment", "onViewCreated");
        layoutTimer = new Timer();
        // First run after 100 ms, then every 100 ms until WaitLayoutTask sees a width and cancels
        // the timer.
        layoutTimer.schedule(new WaitLayoutTask(this), 100, 100);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_home;
    }

    /**
     * Marks both pages loadable but loads only currentFragment; the other page loads when
     * PageChangeListener selects it and finds it loadable.
     */
    public void refreshFragments() {
        resetFragmentStates();
        currentFragment.loadData();
    }

    private void resetFragmentStates() {
        for (FragmentHomeList fragment : fragments) {
            fragment.setLoadable(true);
        }
    }

    /**
     * Opens Navigator's html5Activity route with eventUrl as extra_url; does nothing while
     * eventUrl is empty.
     */
    private void openEventLink() {
        if(!TextUtils.isEmpty(eventUrl)) {
            Intent it = new Intent();
            String uri = Navigator.buildUri("html5Activity", null);
            it.setData(Uri.parse(uri));
            it.putExtra("extra_url", eventUrl);
            it.putExtra("extra_is_hind_share",true);
            startActivity(it);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab taps pass reload false, so loading is left to PageChangeListener, which loads only a
        // loadable page.
        switch (v.getId()) {
            case R.id.eventsIv:
                openEventLink();
                break;
            case R.id.tabHasHouse:
                selectTab(0,false);
                break;
            case R.id.tabNoHouse:
                selectTab(1,false);
                break;
        }
    }

    /**
     * With reload true, currentFragment is forced to load even if it was marked not loadable.
     */
    public void selectTab(int index, boolean reload) {
        pager.setCurrentItem(index);
        if(reload) {
            currentFragment.setLoadable(true);
            currentFragment.loadData();
        }
    }

    /**
     * Only 0 and 1 change the tab highlights, while currentFragment is taken from the list for
     * whatever index is passed.
     */
    private void updateTabState(int index) {
        switch (index){
            case 0:
                hasHouseTab.setSelected(true);
                noHouseTab.setSelected(false);
                break;
            case 1:
                hasHouseTab.setSelected(false);
                noHouseTab.setSelected(true);
                break;
        }
        currentFragment = fragments.get(index);
    }

    /**
     * EventBus calls this on the main thread; tabs outside 0..1 are ignored.
     */
    public void onEventMainThread(RentModels.HomeTabSelect order) {
        if (order.tab >= 0 && order.tab < 2) {
            pager.setCurrentItem(order.tab);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds or calls this fragment after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * When the trimmed label already equals cityName, nothing is stored or posted and only the
     * reload runs. Otherwise HomeListConfig is reset and refilled, a city event is posted, both
     * filters are reset, the static fields are updated and the label changes. Example: label "A"
     * with cityName "B" takes the full path, while label "B" only refreshes.
     */
    public void updateCity(String cityName, String compareName, String latitude, String longitude,String cityId) {
        if(!cityTv.getText().toString().trim().equals(cityName)) {
            HomeListConfig.init();
            HomeListConfig.cityName = cityName;
            HomeListConfig.cityCode = CityCodeUtil.getCityCode(cityName);
            HomeListConfig.compareName = compareName;
            HomeListConfig.cityLat = latitude;
            HomeListConfig.cityLng = longitude;
            // This overwrites the cityCode set two lines above, so cityCode ends up holding
            // cityId, which is also posted as the city event value.
            HomeListConfig.cityCode = cityId;
            postCityEvent(cityId);
            this.hasHouseFragment.resetFilter();
            this.noHouseFragment.resetFilterQuietly();

            HomeFragment.cityName = cityName;
            HomeFragment.compareName = compareName;
            HomeFragment.cityLat = latitude;
            HomeFragment.cityLng = longitude;
            HomeFragment.cityId = cityId;
            cityTv.setText(HomeFragment.cityName);
        }
        refreshFragments();
    }

    /**
     * Serves pages from the shared fragments list; a position past the end yields null, and a null
     * list gives a count of 0.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<FragmentHomeList> items;

        public HomePagerAdapter(ArrayList<FragmentHomeList> items, FragmentManager fm) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            if (items != null && items.size() > position) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }
    }
}

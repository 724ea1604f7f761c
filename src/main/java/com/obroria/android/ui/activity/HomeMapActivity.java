/*
 * Shows rental listings on a Baidu map and hosts a filter panel for each of two tabs: listings
 * with a house (tab "0") and people seeking a room (tab "1"). Panel edits go into static draft
 * fields. confirmFilter copies those drafts into AppConfig, saves them and requests listings near
 * the chosen point, while hideFilterPanel and the restore methods rebuild the panel from
 * AppConfig. Requests are posted on EventBus tagged with eventKey, and only results whose listKey
 * matches the current key reach showInfoList and drawMarkers. Markers are built in list order, so
 * each marker's index equals the list position of its item in the pager.
 */
package com.obroria.android.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.obroria.R;
import com.obroria.android.business.model.ListSearchEvents;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.cache.FileCache;
import com.obroria.android.model.RentItem;
import com.obroria.android.model.SearchParams;
import com.obroria.android.ui.adapter.AgeRangeAdapter;
import com.obroria.android.ui.dialog.RangePicker;
import com.obroria.android.ui.dialog.WheelPickerDialog;
import com.obroria.android.ui.fragment.HomeFragment;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.android.ui.view.LabelGridView;
import com.obroria.android.ui.view.LoopViewPager;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.android.ui.view.homepage.InfoItemView;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity and click handler for the whole screen; every clickable filter label, tab, panel button
 * and the locate button is routed through onClick by view id.
 */
public class HomeMapActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three marker icons are decoded once per class load and shared by every instance;
     * highlightMarker puts the first two back on markers that lose the avatar highlight.
     */
    private static final BitmapDescriptor houseMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.marker_house);
    private static final BitmapDescriptor personMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.marker_person);
    private static final BitmapDescriptor myMarkerIcon = BitmapDescriptorFactory.fromResource(R.mipmap.marker_me);
    /**
     * The nine statics from here through roomSubRegionName hold the filter panel's unconfirmed
     * choices, while AppConfig holds the confirmed ones. Being static, they outlive one activity
     * instance. clearFilterState and resetFilter put names back to "" and codes back to "0".
     */
    public static String regionName = "";//选中的区
    public static String subRegionName = "";//选中的街道
    public static String houseTypeCode = "0";//选中的房间类型
    public static String houseSexCode = "0";//选中的房源性别
    public static String houseRentCode = "0";//选中的房源租金
    public static String roomRentCode = "0";//将要被传递到服务器的Rent code(Code值都是对应的数组下标)
    public static String roomSexCode = "0";
    public static String roomRegionName = "";
    public static String roomSubRegionName = "";
    /**
     * Last point passed to requestNearbyInfo; switchTab repeats the request at this point, and
     * while it is still null switchTab only produces the error toast.
     */
    static LatLng mapCenter;
    static String cityName;
    /**
     * Search point as latitude and longitude strings, assigned in this class only by
     * applyTabFilter; initData sends a first request and moves the camera only when it is
     * non-null.
     */
    private String[] coords;
    private MapView mapView;
    BaiduMap baiduMap;
    private Marker locationMarker;
    /**
     * Point of the current search; drawMarkers puts the own-location marker here.
     */
    LatLng searchLatLng;
    /**
     * Screen point, in pixels, at the middle of the map area left above the pager; computed by
     * updateCenterPoint and used by centerMapOnce.
     */
    Point centerPoint;
    Projection projection;
    /**
     * Periodic timer started in initData and cancelled by centerMapOnce once its readiness guard
     * passes.
     */
    private Timer timer;
    /**
     * Set before an explicit search so that showInfoList shows the no-match toast once for an
     * empty result, after which it is cleared.
     */
    private boolean searchTriggered;
    private LinearLayout houseFilterLayout;

    private LinearLayout roomFilterLayout;
    TextView houseRegionText;
    private LinearLayout houseRentLayout;
    TextView houseRentText;
    private TextView oneRoomText;
    private TextView twoRoomText;
    private TextView threeRoomText;
    private TextView fourRoomText;
    private LinearLayout houseRegionLayout;
    private TextView fiveRoomText;
    private TextView unlimitedRoomText;
    /**
     * Currently highlighted room-count label; it starts at the unlimited label so the first
     * selectHouseType call repaints that label as unselected. The two sex fields below follow the
     * same rule.
     */
    private TextView selectedRoomTypeView;
    private TextView manSexText;
    private TextView womanSexText;
    private TextView unlimitedSexText;
    private TextView selectedHouseSexView;
    private TextView roomManSexText;
    private TextView roomWomanSexText;
    private TextView roomUnlimitedSexText;
    private TextView selectedRoomSexView;
    private LabelGridView ageRangeGrid;
    AgeRangeAdapter ageAdapter;
    String[] rentOptions;
    String[] ageOptions;
    String[] industryOptions;
    private LinearLayout roomIndustryLayout;
    TextView roomIndustryText;
    private RangePicker regionPicker;
    private LinearLayout roomRegionLayout;
    TextView roomRegionText;
    private LinearLayout roomRentLayout;
    TextView roomRentText;
    private TextView resetText;
    private TextView confirmFilterText;
    TextView filterValueText;
    private LinearLayout indicatorContainer;
    TextView hasHouseTab;
    private TextView noHouseTab;
    View tabIndicator;
    TitleBar titleBar;
    LoopViewPager loopViewPager;
    private BannerAdapter pagerAdapter;
    private ImageView currentLocateIcon;
    private ImageView locateIcon;
    LinearLayout filterContentLayout;
    private LinearLayout filterLayout;
    private ImageView filterIcon;
    /**
     * Query parameter from the launch URI; applyTabFilter treats "0" as the house tab and "1" as
     * the room tab.
     */
    private String pageIndex = "";
    int defaultIntA = 0;
    int defaultIntB = 0;
    String currentTab = "0";  //0:有房  1:无房
    int previousPage;
    int currentPage;
    /**
     * Items last shown in the pager; centerMapOnce redraws the markers from this list.
     */
    private ArrayList<RentItem> infoList = new ArrayList<RentItem>();
    /**
     * One entry per listing marker, in the order of the list that drew them, so entry i belongs to
     * item i.
     */
    ArrayList<MarkerInfo> markerInfos = new ArrayList<MarkerInfo>();
    private String eventKey = "1_map"; //所请求RentItem的标签 1_map表示标签为有房地图页面请求   2_map表示标签为无房地图页面请求

    boolean refreshFlag = true;

    Handler handler = new HomeMapDataHandler(this);

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        setSwipeBackEnable(false);
        // cityName is static and kept across instances; it is filled only when empty, preferring
        // AppConfig.cityName and falling back to LocalOptions.defaultCityName.
        if (TextUtils.isEmpty(cityName)) {
            if (TextUtils.isEmpty(AppConfig.cityName)) {
                cityName = LocalOptions.defaultCityName;
            } else {
                cityName = AppConfig.cityName;
            }
        }
        houseFilterLayout = (LinearLayout) findViewById(R.id.findHouseFliterLlyt);
        roomFilterLayout = (LinearLayout) findViewById(R.id.findRoommateFliterLlyt);
        filterLayout = (LinearLayout) findViewById(R.id.filterLlyt);
        filterContentLayout = (LinearLayout) findViewById(R.id.filterContentLlyt);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicatorContainer);
        houseRegionText = (TextView) findViewById(R.id.findHouseRegionSelectTv);
        hasHouseTab = (TextView) findViewById(R.id.tabHasHouse);
        noHouseTab = (TextView) findViewById(R.id.tabNoHouse);
        tabIndicator = findViewById(R.id.tabIndicator);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // HomeMapEnableRunnable is queued on the title bar and runs on the UI thread about one
        // second later.
        titleBar.postDelayed(new HomeMapEnableRunnable(this), 1000);
        loopViewPager = (LoopViewPager) findViewById(R.id.loopViewPager);
        currentLocateIcon = (ImageView) findViewById(R.id.currentLocateIcon);
        filterIcon = (ImageView) findViewById(R.id.filterIv);
        locateIcon = (ImageView) findViewById(R.id.locateIv);
        houseRentLayout = (LinearLayout) findViewById(R.id.findHouseRentLlyt);
        houseRentText = (TextView) findViewById(R.id.findHouseRentTv);
        //点击选择房间数量的控件
        oneRoomText = (TextView) findViewById(R.id.findHouseOneRoomTv);
        twoRoomText = (TextView) findViewById(R.id.findHouseTwoRoomTv);
        threeRoomText = (TextView) findViewById(R.id.findHouseThreeRoomTv);
        fourRoomText = (TextView) findViewById(R.id.findHouseFourRoomTv);
        fiveRoomText = (TextView) findViewById(R.id.findHouseFiveRoomTv);
        unlimitedRoomText = (TextView) findViewById(R.id.findHouseUnlimitedRoomTv);
        selectedRoomTypeView = unlimitedRoomText;
        //点击选择年龄的控件
        ageRangeGrid = (LabelGridView) findViewById(R.id.ageRangeGv);
        ageAdapter = new AgeRangeAdapter(this);
        ageRangeGrid.setAdapter(ageAdapter);
        //点击弹出行业选择弹窗的控件
        roomIndustryLayout = (LinearLayout) findViewById(R.id.findRoomIndustryLlyt);
        roomIndustryText = (TextView) findViewById(R.id.findRoomIndustryTv);
        //点击弹出区域选择弹窗的控件
        roomRegionLayout = (LinearLayout) findViewById(R.id.findRoomRegionSelectLlyt);
        roomRegionText = (TextView) findViewById(R.id.findRoomRegionSelectTv);
        //房源模式的性别选择控件 男 女 不限 默认选中不限
        manSexText = (TextView) findViewById(R.id.findHouseManSexTv);
        womanSexText = (TextView) findViewById(R.id.findHouseWomanSexTv);
        unlimitedSexText = (TextView) findViewById(R.id.findHouseUnlimitedSexTv);
        selectedHouseSexView = unlimitedSexText;
        //合租模式的性别选择控件 男 女 不限 默认选中不限
        roomManSexText = (TextView) findViewById(R.id.findRoomManSexTv);
        roomWomanSexText = (TextView) findViewById(R.id.findRoomWomanSexTv);
        roomUnlimitedSexText = (TextView) findViewById(R.id.findRoomUnlimitedSexTv);
        selectedRoomSexView = roomUnlimitedSexText;
        //点击弹出租金选择弹窗的控件
        roomRentLayout = (LinearLayout) findViewById(R.id.findRoomRentLlyt);
        roomRentText = (TextView) findViewById(R.id.findRoomRentTv);
        //重置  确定控件
        resetText = (TextView) findViewById(R.id.resetTv);
        confirmFilterText = (TextView) findViewById(R.id.sureFilterTv);
        //筛选条件文本
        filterValueText = (TextView) findViewById(R.id.filterValueTv);
        //点击弹出区域选择弹窗的控件
        houseRegionLayout = (LinearLayout) findViewById(R.id.findHouseRegionSelectLlyt);

        roomRentLayout.setOnClickListener(this);
        houseRentLayout.setOnClickListener(this);
        houseRegionLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        hasHouseTab.setOnClickListener(this);
        noHouseTab.setOnClickListener(this);
        resetText.setOnClickListener(this);
        confirmFilterText.setOnClickListener(this);
        roomRegionLayout.setOnClickListener(this);
        roomIndustryLayout.setOnClickListener(this);
        oneRoomText.setOnClickListener(this);
        twoRoomText.setOnClickListener(this);
        threeRoomText.setOnClickListener(this);
        fourRoomText.setOnClickListener(this);
        fiveRoomText.setOnClickListener(this);
        unlimitedRoomText.setOnClickListener(this);
        manSexText.setOnClickListener(this);
        womanSexText.setOnClickListener(this);
        unlimitedSexText.setOnClickListener(this);
        roomManSexText.setOnClickListener(this);
        roomWomanSexText.setOnClickListener(this);
        roomUnlimitedSexText.setOnClickListener(this);
        ageRangeGrid.setOnItemClickListener(new HomeMapItemClickListener(this));
        //给viewpager控件设置页面切换监听者对象
        loopViewPager.setOnPageChangeListener(new HomeMapPageChangeListener(this));
        //给viewpager设置设置当前布局已完成测量监听者对象
        loopViewPager.setOnMeasureFinishListener(new HomeMapMeasureListener(this));
        initMap();//初始化地图
    }

    /**
     * Builds the summary line from the panel's draft room choices, each part followed by a space:
     * sex, age, industry label, region plus street, then rent. Only 不限 skips the region, so an
     * empty roomRegionName still adds its street text and a space. For example, sex code "2" with
     * everything else at default gives "女 " plus that space. A result that trims to nothing is
     * replaced by 不限.
     */
    final String buildRoomFilterText() {
        StringBuffer sb = new StringBuffer();
        if (roomSexCode.equals("1")) {
            sb.append("男 ");
        } else if (roomSexCode.equals("2")) {
            sb.append("女 ");
        }
        // getSelected is an adapter position string, not the stored age index. Position "1" prints
        // 80后 and "0" prints 90后; any other position adds nothing.
        if (ageAdapter.getSelected().equals("1")) {
            sb.append("80后 ");
        } else if (ageAdapter.getSelected().equals("0")) {
            sb.append("90后 ");
        }
        if (!roomIndustryText.getText().toString().trim().equals("不限")) {
            sb.append(roomIndustryText.getText().toString().trim() + " ");
        }
        if (!roomRegionName.equals("不限")) {
            sb.append(roomRegionName);
            if (!roomSubRegionName.equals("不限")) {
                sb.append(roomSubRegionName + " ");
            } else {
                sb.append(" ");
            }
        }
        if (!roomRentCode.equals("0")) {
            // roomRentCode must parse to an index inside rentOptions; parseInt throws on
            // non-numeric text.
            sb.append(rentOptions[Integer.parseInt(roomRentCode)] + " ");
        }
        Logger.error("------------1", sb.toString());
        // The trim is used only for the emptiness test, so the returned text keeps its trailing
        // spaces.
        return TextUtils.isEmpty(sb.toString().trim()) ? "不限" : sb.toString();
    }

    /**
     * 显示行业选择弹窗
     */
    private void showIndustryPicker() {
        // The wheel starts at the entry equal to the current industry label. An empty label, or
        // one not found in industryOptions, leaves it at index 0. HomeMapSearchListener receives
        // the choice.
        String initValue = roomIndustryText.getText().toString().trim();
        int index = 0;
        if (!TextUtils.isEmpty(initValue)) {
            for (int i = 0; i < industryOptions.length; i++) {
                if (industryOptions[i].equals(initValue)) {
                    index = i;
                    break;
                }
            }
        }
        new WheelPickerDialog(this, null, null, industryOptions, new HomeMapSearchListener(this), index).show();
    }

    /**
     * 恢复筛选数据
     */
    final void restoreFilterFromConfig() {
        //当前区域名称
        if (!TextUtils.isEmpty(AppConfig.regionName)) {
            // The region label is written only when a region was saved, so an empty
            // AppConfig.regionName leaves whatever text the label already had.
            houseRegionText.setText(AppConfig.regionName + AppConfig.subRegionName);
        }
        //根据houseRentCode在租金数组中找到对应的字符串
        houseRentText.setText(rentOptions[Integer.parseInt(AppConfig.houseRentCode)]);
        //根据houseTypeCode选中对应的房间数量
        if (AppConfig.houseTypeCode.equals("0")) {
            // A type code outside "0" to "5" leaves the current label highlighted, whereas
            // restoreHouseFilterUi falls back to the unlimited label. Passing false leaves the
            // summary line as it is.
            selectHouseType(unlimitedRoomText, "0", false);
        } else if (AppConfig.houseTypeCode.equals("1")) {
            selectHouseType(oneRoomText, "1", false);
        } else if (AppConfig.houseTypeCode.equals("2")) {
            selectHouseType(twoRoomText, "2", false);
        } else if (AppConfig.houseTypeCode.equals("3")) {
            selectHouseType(threeRoomText, "3", false);
        } else if (AppConfig.houseTypeCode.equals("4")) {
            selectHouseType(fourRoomText, "4", false);
        } else if (AppConfig.houseTypeCode.equals("5")) {
            selectHouseType(fiveRoomText, "5", false);
        }
        //根据houseSexCode选中房源的性别限制
        if (AppConfig.houseSexCode.equals("0")) {
            selectHouseSex(unlimitedSexText, "0", false);
        } else if (AppConfig.houseSexCode.equals("1")) {
            selectHouseSex(manSexText, "1", false);
        } else if (AppConfig.houseSexCode.equals("2")) {
            selectHouseSex(womanSexText, "2", false);
        }
        //根据roomSexCode选中合租的性别限制
        if (AppConfig.roomSexCode.equals("0")) {
            selectRoomSex(roomUnlimitedSexText, "0", false);
        } else if (AppConfig.roomSexCode.equals("1")) {
            selectRoomSex(roomManSexText, "1", false);
        } else if (AppConfig.roomSexCode.equals("2")) {
            selectRoomSex(roomWomanSexText, "2", false);
        }
        //在年龄的列表中选中对应的元素
        ageAdapter.setSelected(ageAdapter.getCount() - 1 - Integer.parseInt(AppConfig.roomAgeIndex));
        //在行业列表中找到当前选定的行业
        if (!TextUtils.isEmpty(AppConfig.roomIndustryCode)&&industryOptions!=null) {
            // The saved industry code is a position in industryOptions, written by confirmFilter
            // through findIndustryIndex.
            roomIndustryText.setText(industryOptions[Integer.parseInt(AppConfig.roomIndustryCode)]);
        } else {
            roomIndustryText.setText("不限");
        }
        //当前选定的区域
        if (!TextUtils.isEmpty(AppConfig.roomRegionName)) {
            roomRegionText.setText(AppConfig.roomRegionName + AppConfig.roomSubRegionName);
        } else {
            roomRegionText.setText("不限");
        }
        //在租金列表中找到当前选定的租金
        roomRentText.setText(rentOptions[Integer.parseInt(AppConfig.roomRentCode)]);
    }

    /**
     * 传入了相应的参数
     *
     * @Params param
     * TextView view  代表目标控件
     * String code   代表控件对应的性别code
     *
     * @Notice
     * 同一类别的label控件  只能存在唯一一个被选中的控件
     */
    public void selectRoomSex(TextView view, String code, boolean filterHint) {
        // The old selection is repainted in the outline style before the new label is filled, so
        // one label of the group looks selected. The chosen code goes into the static draft
        // roomSexCode. filterHint true refreshes the summary from the drafts; false leaves it
        // alone.
        if (selectedRoomSexView != null) {
            selectedRoomSexView.setBackgroundResource(R.drawable.bg_label_red_nor);
            selectedRoomSexView.setTextColor(Color.parseColor("#FF5A5F"));
        }
        view.setBackgroundResource(R.drawable.bg_label_red_act);
        view.setTextColor(Color.WHITE);
        selectedRoomSexView = view;
        roomSexCode = code;
        if (filterHint) {
            filterValueText.setText(buildRoomFilterText());
        }
    }

    /**
     * Same single-selection pattern as selectRoomSex, applied to the house tab's sex labels; it
     * writes houseSexCode and refreshes through buildHouseFilterText.
     */
    private void selectHouseSex(TextView view, String code, boolean filterHint) {
        if (selectedHouseSexView != null) {
            selectedHouseSexView.setBackgroundResource(R.drawable.bg_label_red_nor);
            selectedHouseSexView.setTextColor(Color.parseColor("#FF5A5F"));
        }
        view.setBackgroundResource(R.drawable.bg_label_red_act);
        view.setTextColor(Color.WHITE);
        selectedHouseSexView = view;
        houseSexCode = code;
        if (filterHint) {
            filterValueText.setText(buildHouseFilterText());
        }
    }

    /**
     * Same single-selection pattern for room-count labels: code "0" belongs to the unlimited label
     * and "1" to "5" to the room counts.
     */
    private void selectHouseType(TextView view, String code, boolean filterHint) {
        if (selectedRoomTypeView != null) {
            selectedRoomTypeView.setBackgroundResource(R.drawable.bg_label_red_nor);
            selectedRoomTypeView.setTextColor(Color.parseColor("#FF5A5F"));
        }
        view.setBackgroundResource(R.drawable.bg_label_red_act);
        view.setTextColor(Color.WHITE);
        selectedRoomTypeView = view;
        houseTypeCode = code;
        if (filterHint) {
            filterValueText.setText(buildHouseFilterText());
        }
    }

    /**
     * Runs HomeMapOptionsLoader on a new plain thread, so its work stays off the UI thread.
     */
    private void startBackgroundLoad() {
        new Thread(new HomeMapOptionsLoader(this)).start();
    }

    @Override
    public void initData() {
        startBackgroundLoad();
        locateIcon.setOnClickListener(this);
        titleBar.setOnPartClickListener(new HomeMapTitleBarListener(this));
        //定时任务
        timer = new Timer();
        // java.util.Timer runs the task on its own background thread, first after 500 ms and then
        // every 500 ms until cancelled; centerMapOnce cancels it.
        timer.schedule(new HomeMapRefreshTask(this), 500, 500);
        // The search flag is set here so that an empty first result shows the no-match toast
        // rather than the try-another-place one.
        if (coords != null) {
            // coords[0] is the latitude and coords[1] the longitude; parseDouble throws on null or
            // non-numeric text.
            LatLng ll = new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1]));
            AppConfig.searchTriggered = true;
            searchTriggered = true;
            //请求附近物件信息
            requestNearbyInfo(ll);
            //移动相机
            moveCamera(ll);
        }
    }

    /**
     * 返回时记录当前标签页
     */
    @Override
    public void onBackPressed() {
        // The superclass handles the back press first, then the current tab code is stored in
        // AppConfig.lastTab.
        super.onBackPressed();
        AppConfig.lastTab = currentTab;
    }

    /**
     * 应用tab的筛选条件
     */
    final void applyTabFilter() {
        //设置筛选条件
        if (pageIndex.equals("0")) {
            // House tab: with no saved region, or region 不限, the search point is the city location
            // from HomeFragment; otherwise it comes from the cached region data. The confirmed
            // AppConfig values are then copied into the draft statics so the panel starts from
            // them.
            if (TextUtils.isEmpty(AppConfig.regionName) || AppConfig.regionName.equals("不限")) {
                coords = new String[]{HomeFragment.cityLat, HomeFragment.cityLng};
            } else {
                coords = resolveRegionCoords(AppConfig.regionName, AppConfig.subRegionName);
            }
            refreshFlag = true;
            currentTab = "0";
            regionName = AppConfig.regionName;
            subRegionName = AppConfig.subRegionName;
            houseTypeCode = AppConfig.houseTypeCode;
            houseSexCode = AppConfig.houseSexCode;
            houseRentCode = AppConfig.houseRentCode;
            hasHouseTab.setSelected(true);
            noHouseTab.setSelected(false);
            indicatorContainer.scrollTo(0, 0); //滚动到默认位置
            eventKey = "1_map";
        } else if (pageIndex.equals("1")) {
            if (TextUtils.isEmpty(AppConfig.roomRegionName) || AppConfig.roomRegionName.equals("不限")) {
                coords = new String[]{HomeFragment.cityLat, HomeFragment.cityLng};
            } else {
                coords = resolveRegionCoords(AppConfig.roomRegionName, AppConfig.roomSubRegionName);
            }
            refreshFlag = true;
            currentTab = "1";
            roomRentCode = AppConfig.roomRentCode;
            roomSexCode = AppConfig.roomSexCode;
            roomRegionName = AppConfig.roomRegionName;
            roomSubRegionName = AppConfig.roomSubRegionName;
            hasHouseTab.setSelected(false);
            noHouseTab.setSelected(true);
            // Moves the indicator to the right half, since a negative scroll shifts content right:
            // a 720 px container with a 360 px indicator scrolls to -360.
            int dw = indicatorContainer.getWidth() - tabIndicator.getWidth();
            indicatorContainer.scrollTo(-dw, 0);
            eventKey = "2_map";
        }
        // resolveRegionCoords can return null or an array of nulls when the region or street is
        // not found in the cache; the home location is used then, as in confirmFilter.
        if (coords == null || TextUtils.isEmpty(coords[0])) {
            coords = new String[]{HomeFragment.cityLat, HomeFragment.cityLng};
        }
        // searchLatLng keeps the point for the location marker drawn by drawMarkers; the center
        // point is recomputed before the camera moves.
        searchLatLng = new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1]));
        updateCenterPoint();
        moveCamera(searchLatLng);
        requestNearbyInfo(new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1])));
        // The panel and summary are rebuilt from AppConfig for whichever tab currentTab now holds.
        if (currentTab.equals("0")) {
            restoreHouseFilterUi();
            filterValueText.setText(buildHouseConfigText());
        } else if (currentTab.equals("1")) {
            restoreRoomFilterUi();
            filterValueText.setText(buildRoomConfigText());
        }
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.showZoomControls(false);//隐藏缩放控件
        mapView.showScaleControl(false);
        // Removes the MapView's child at index 1, which requires at least two children to exist at
        // this point.
        mapView.removeViewAt(1);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(new HomeMapLoadedCallback(this)); //地图加载完成后回调
        baiduMap.setOnMapStatusChangeListener(new HomeMapStatusListener(this));
        baiduMap.setOnMarkerClickListener(new HomeMapMarkerClickListener(this));
    }

    /**
     * 隐藏筛选视图
     */
    final void hideFilterPanel() {
        // An arrow rotation of 0 marks the closed state, while toggleFilterPanel sets 180 when
        // opening. After the slide-up, the labels and summary are rebuilt from AppConfig, so
        // unconfirmed edits are no longer shown.
        filterIcon.setRotation(0);
        TranslateAnimation show = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1);
        show.setDuration(500);
        filterContentLayout.startAnimation(show);
        filterContentLayout.setVisibility(View.GONE);
        if (currentTab.equals("0")) {
            restoreHouseFilterUi();
            filterValueText.setText(buildHouseConfigText());
        } else if (currentTab.equals("1")) {
            restoreRoomFilterUi();
            filterValueText.setText(buildRoomConfigText());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_home_map;
    }

    @Override
    public void parseURI(Uri uri) {
        // getQueryParameter returns null when the URI has no pageIndex parameter.
        pageIndex = uri.getQueryParameter("pageIndex");
    }

    /**
     * 恢复合租界面
     */
    private void restoreRoomFilterUi() {
        // Any sex code other than "1" or "2", including an empty one, falls back to the unlimited
        // label with code "0".
        if (AppConfig.roomSexCode.equals("1")) {
            selectRoomSex(roomManSexText, "1", false);
        } else if (AppConfig.roomSexCode.equals("2")) {
            selectRoomSex(roomWomanSexText, "2", false);
        } else {
            selectRoomSex(roomUnlimitedSexText, "0", false);
        }
        // The adapter position is the reverse of the stored age index: with four entries, index
        // "1" selects position 2. roomAgeIndex must be numeric.
        ageAdapter.setSelected(ageAdapter.getCount() - 1 - Integer.parseInt(AppConfig.roomAgeIndex));
        // An empty roomIndustryCode is shown as "不限"; unlike restoreFilterFromConfig, a missing
        // industryOptions throws here.
        if (!TextUtils.isEmpty(AppConfig.roomIndustryCode)) {
            roomIndustryText.setText(industryOptions[Integer.parseInt(AppConfig.roomIndustryCode)]);
        } else {
            roomIndustryText.setText("不限");
        }
        // The region label shows 不限 for an empty or 不限 name; otherwise it shows the region name
        // with the street appended unless the street is 不限.
        if (TextUtils.isEmpty(AppConfig.roomRegionName) || AppConfig.roomRegionName.equals("不限")) {
            roomRegionText.setText("不限");
        } else {
            String region = AppConfig.roomRegionName;
            if (!AppConfig.roomSubRegionName.equals("不限")) {
                region += AppConfig.roomSubRegionName;
            }
            roomRegionText.setText(region);
        }
        roomRentText.setText(rentOptions[Integer.parseInt(AppConfig.roomRentCode)]);
    }

    /**
     * Same format as buildRoomFilterText, but read from the confirmed AppConfig values that
     * requestNearbyInfo sends. Age index "1" maps to ageOptions[1] and "2" to ageOptions[0]; an
     * industry code of "0" or "" adds nothing.
     */
    private String buildRoomConfigText() {
        StringBuffer sb = new StringBuffer();
        if (AppConfig.roomSexCode.equals("1")) {
            sb.append("男 ");
        } else if (AppConfig.roomSexCode.equals("2")) {
            sb.append("女 ");
        }
        if (AppConfig.roomAgeIndex.equals("1")) {
            sb.append(ageOptions[1] + " ");
        } else if (AppConfig.roomAgeIndex.equals("2")) {
            sb.append(ageOptions[0] + " ");
        }
        if (!TextUtils.isEmpty(AppConfig.roomIndustryCode) && !AppConfig.roomIndustryCode.equals("0")) {
            sb.append(industryOptions[Integer.parseInt(AppConfig.roomIndustryCode)] + " ");
        }
        // roomRegionName must be non-null here. An empty name is not 不限, so it appends its street
        // text and a space, which the final trim test ignores.
        if (!AppConfig.roomRegionName.equals("不限")) {
            sb.append(AppConfig.roomRegionName);
            if (!AppConfig.roomSubRegionName.equals("不限")) {
                sb.append(AppConfig.roomSubRegionName + " ");
            } else {
                sb.append(" ");
            }
        }
        if (!AppConfig.roomRentCode.equals("0")) {
            sb.append(rentOptions[Integer.parseInt(AppConfig.roomRentCode)] + " ");
        }
        Logger.error("------------2", sb.toString());
        return TextUtils.isEmpty(sb.toString().trim()) ? "不限" : sb.toString();
    }

    /**
     * 恢复房源界面筛选条件
     */
    private void restoreHouseFilterUi() {
        // Unlike restoreFilterFromConfig, unknown type or sex codes fall back to the unlimited
        // labels, so after this call one label of each group is selected.
        String region;
        if (TextUtils.isEmpty(AppConfig.regionName) || AppConfig.regionName.equals("不限")) {
            houseRegionText.setText("不限");
        } else {
            region = AppConfig.regionName;
            if (!AppConfig.subRegionName.equals("不限")) {
                region += AppConfig.subRegionName;
            }
            houseRegionText.setText(region);
        }
        // houseRentCode must parse to an index inside rentOptions.
        houseRentText.setText(rentOptions[Integer.parseInt(AppConfig.houseRentCode)]);
        if (AppConfig.houseTypeCode.equals("1")) {
            selectHouseType(oneRoomText, "1", false);
        } else if (AppConfig.houseTypeCode.equals("2")) {
            selectHouseType(twoRoomText, "2", false);
        } else if (AppConfig.houseTypeCode.equals("3")) {
            selectHouseType(threeRoomText, "3", false);
        } else if (AppConfig.houseTypeCode.equals("4")) {
            selectHouseType(fourRoomText, "4", false);
        } else if (AppConfig.houseTypeCode.equals("5")) {
            selectHouseType(fiveRoomText, "5", false);
        } else {
            selectHouseType(unlimitedRoomText, "0", false);
        }
        if (AppConfig.houseSexCode.equals("1")) {
            selectHouseSex(manSexText, "1", false);
        } else if (AppConfig.houseSexCode.equals("2")) {
            selectHouseSex(womanSexText, "2", false);
        } else {
            selectHouseSex(unlimitedSexText, "0", false);
        }
    }

    /**
     * Summary from the confirmed house filters in the order region plus street, rent, room count,
     * sex. For example, region X with street 不限, rent code "0", type "3" and sex "1" gives "X 三室 男
     * ".
     */
    private String buildHouseConfigText() {
        StringBuffer sb = new StringBuffer();
        if (!AppConfig.regionName.equals("不限")) {
            sb.append(AppConfig.regionName);
            if (!AppConfig.subRegionName.equals("不限")) {
                sb.append(AppConfig.subRegionName + " ");
            } else {
                sb.append(" ");
            }
        }
        if (!AppConfig.houseRentCode.equals("0")) {
            sb.append(rentOptions[Integer.parseInt(AppConfig.houseRentCode)] + " ");
        }
        if (AppConfig.houseTypeCode.equals("1")) {
            sb.append("一室 ");
        } else if (AppConfig.houseTypeCode.equals("2")) {
            sb.append("二室 ");
        } else if (AppConfig.houseTypeCode.equals("3")) {
            sb.append("三室 ");
        } else if (AppConfig.houseTypeCode.equals("4")) {
            sb.append("四室 ");
        } else if (AppConfig.houseTypeCode.equals("5")) {
            sb.append("五室 ");
        }
        if (AppConfig.houseSexCode.equals("1")) {
            sb.append("男 ");
        } else if (AppConfig.houseSexCode.equals("2")) {
            sb.append("女 ");
        }
        Logger.error("------------3", sb.toString());
        return TextUtils.isEmpty(sb.toString().trim()) ? "不限" : sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The map view is torn down after the activity's own onDestroy; any exception from it
            // is printed and swallowed.
            mapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause is forwarded to the map view directly, without the try block used for resume and
        // destroy.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mapView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求附近物件信息
     *
     * @param mapcenter
     */
    void requestNearbyInfo(LatLng mapcenter) {
        // A null center shows an error toast and sends nothing; otherwise the center is stored in
        // the static mapCenter before the request is built.
        if (mapcenter == null) {
            CityCodeUtil.showToast("数据异常，请稍后再试");
        } else {
            mapCenter = mapcenter;

            ListSearchEvents.ListSearchRequest s = new ListSearchEvents.ListSearchRequest();

            // onEventMainThread compares each result's listKey with the current eventKey, so
            // results for a tab that is no longer current are dropped.
            s.listKey = String.valueOf(eventKey);
            s.cityName = HomeFragment.cityName;
            s.params = new SearchParams();
            s.params.from = "map"; //请求来源标识
            // rentType is the number before the underscore: "2_map" gives 2, which selects the
            // room filter branch below.
            s.params.rentType = Integer.valueOf(eventKey.split("_")[0]);   //请求标识
            s.params.lat = String.valueOf(mapCenter.latitude);    //经纬度
            s.params.lng = String.valueOf(mapCenter.longitude);
            // Filters come from the confirmed AppConfig values, never from the panel drafts; a
            // rentType other than 1 or 2 sends only the location.
            if (s.params.rentType == 1) {
                s.params.price = AppConfig.houseRentCode;
                s.params.district = AppConfig.regionName;
                s.params.street = AppConfig.subRegionName;
                s.params.sex = AppConfig.houseSexCode;
                s.params.shi = AppConfig.houseTypeCode;
            } else if (s.params.rentType == 2) {
                s.params.price = AppConfig.roomRentCode;
                s.params.district = AppConfig.roomRegionName;
                s.params.street = AppConfig.roomSubRegionName;
                s.params.age = AppConfig.roomAgeIndex;
                s.params.sex = AppConfig.roomSexCode;
                s.params.industry = AppConfig.roomIndustryCode;
            }
            // The request goes to the default EventBus; its outcome is handled by the two
            // onEventMainThread methods of this class.
            EventBus.getDefault().post(s);
        }
    }

    /**
     * 显示物件信息
     *
     * @param infos
     */
    private void showInfoList(ArrayList<RentItem> infos) {
        Logger.info("homeMapActivity", "updateList size: " + infos.size());
        infoList = infos;
        // A new adapter replaces the old one for each result, and the items are handed over after
        // it is attached so notifyDataSetChanged reaches the pager.
        pagerAdapter = new BannerAdapter();
        loopViewPager.setAdapter(pagerAdapter);
        pagerAdapter.setItems(infos);
        // The locate button's layout changes only when the pager's visibility flips: it sits above
        // the pager when there are items and pins to the bottom when there are none, with a 7 dp
        // margin either way.
        if (infos.size() > 0) {
            if (loopViewPager.getVisibility() != View.VISIBLE) {
                loopViewPager.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int offset = DensityUtil.dpToPx(this, 7);
                params.setMargins(offset, offset, offset, offset);
                params.addRule(RelativeLayout.ABOVE, R.id.loopViewPager);
                locateIcon.setLayoutParams(params);
            }
        } else {
            if (loopViewPager.getVisibility() != View.GONE) {
                loopViewPager.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int offset = DensityUtil.dpToPx(this, 7);
                params.setMargins(offset, offset, offset, offset);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                locateIcon.setLayoutParams(params);
            }
            // After an explicit search, the no-match toast shows once and the flag is cleared; any
            // other empty result shows the try-another-place toast.
            if (searchTriggered) {
                CityCodeUtil.showToast("暂无符合要求的信息");
                searchTriggered = false;
            } else {
                CityCodeUtil.showToast("附近暂无信息，换个位置试试吧");
            }
        }
    }

    /**
     * 更新中心点
     */
    final void updateCenterPoint() {
        // Centers horizontally and halfway down the map height the pager leaves free: a 1080 x
        // 1600 map with a 400 px pager gives (540, 600). Before layout both sizes are 0, so the
        // point is (0, 0), which centerMapOnce treats as not ready.
        if (centerPoint == null) {
            centerPoint = new Point();
        }
        centerPoint.x = mapView.getWidth() / 2;
        int dheight = mapView.getHeight() - loopViewPager.getMeasuredHeight();
        centerPoint.y = dheight / 2;
    }

    /**
     * 当前地图居中
     */
    final void centerMapOnce() {
        try {
            // Acts only when the map, a non-zero center point and a projection are all present;
            // otherwise nothing changes and the timer keeps running.
            if (baiduMap != null && centerPoint != null && (centerPoint.x != 0 || centerPoint.y != 0) && projection != null) {
                MapStatus.Builder builder = new MapStatus.Builder();
                //this.centerPoint地图视图的中心点
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.targetScreen(centerPoint)
                        .build());
                // Places the location icon so its bottom edge sits on the center point: top margin
                // = center y minus the icon's measured height, e.g. 600 - 48 = 552.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = centerPoint.y - currentLocateIcon.getMeasuredHeight();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                currentLocateIcon.setLayoutParams(params);
                currentLocateIcon.setVisibility(View.VISIBLE);
                // targetScreen moves the map's focus point to centerPoint. moveCamera then
                // re-centers on the current target at zoom 14, and the markers are redrawn from
                // infoList.
                baiduMap.setMapStatus(mapStatusUpdate);
                moveCamera(baiduMap.getMapStatus().target);
                drawMarkers(infoList);
                // Cancelling after the first successful centering stops the periodic runs; an
                // exception anywhere above is printed before this line, so the timer stays
                // running.
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制标记
     *
     * @param infos
     */
    private void drawMarkers(ArrayList<RentItem> infos) {
        // clear removes every overlay, including the own-location marker, so the reference is
        // dropped and updateLocationMarker creates a new one. A null or empty list leaves the map
        // bare and markerInfos empty.
        baiduMap.clear();
        markerInfos.clear();
        locationMarker = null;
        if (centerPoint != null && infos != null && infos.size() != 0) {
            updateLocationMarker(searchLatLng); //地图定位图标
            for (int i = 0; i < infos.size(); i++) {
                RentItem item = infos.get(i);
                // Item coordinates are strings; parseDouble throws on bad text, which leaves
                // drawMarkers before any marker is highlighted.
                LatLng pos = new LatLng(Double.parseDouble(item.lat), Double.parseDouble(item.lng));
                Marker marker = createMarker(pos, item.rentType);
                markerInfos.add(new MarkerInfo(i, item.rentType, item.avatar, marker));
            }
            // The marker for list index 0 gets the avatar highlight.
            highlightMarker(0);
        }
    }

    /**
     * 创建地图标记
     *
     * @param position
     * @param type     1 房源   2 人   100 自己
     * @return
     */
    private Marker createMarker(LatLng position, int type) {
        // Types other than 1, 2 and 100 leave the icon null. Every marker starts at zIndex 0;
        // highlightMarker and updateLocationMarker raise it later.
        BitmapDescriptor icon = null;
        switch (type) {
            case 1:
                icon = houseMarkerIcon;
                break;
            case 2:
                icon = personMarkerIcon;
                break;
            case 100:
                icon = myMarkerIcon;
                break;
            default:
                break;
        }

        // 创建Marker相关属性
        MarkerOptions option = new MarkerOptions().position(position)
                .icon(icon).zIndex(0).period(10);
        // 将Overlay添加至地图中
        return (Marker) baiduMap.addOverlay(option);
    }

    /**
     * 高亮标记
     *
     * @param index
     */
    void highlightMarker(int index) {
        // Loops over every marker. A previously highlighted one gets its plain icon back (house
        // for type 1, person otherwise) at zIndex 10; the one whose index matches gets a new
        // avatar icon at zIndex 100, below the location marker's 150. Because the reset runs
        // before the set, highlighting the same index again still ends highlighted, and an index
        // with no match leaves none highlighted.
        for (int i = 0; i < markerInfos.size(); i++) {
            MarkerInfo markerInfo = markerInfos.get(i);
            if (markerInfo.highlighted) {
                markerInfo.marker.setIcon(markerInfo.type == 1 ? houseMarkerIcon : personMarkerIcon);
                markerInfo.marker.setZIndex(10);
                markerInfo.highlighted = false;
            }
            if (index == markerInfo.index) {
                markerInfo.marker.setIcon(createAvatarMarkerIcon(markerInfo.avatarUrl));
                markerInfo.marker.setZIndex(100);
                markerInfo.highlighted = true;
            }
        }
    }

    /**
     * 创建头像标记图标
     *
     * @param avatarUrl
     * @return
     */
    private BitmapDescriptor createAvatarMarkerIcon(String avatarUrl) {
        // Inflates a fresh, parentless view on each call and asks ImageManager to load the avatar
        // into its ImageView, with default_head_icon as placeholder and error image. fromView then
        // turns the view into a bitmap icon.
        View view = LayoutInflater.from(HomeMapActivity.this).inflate(R.layout.icon_current_item, null);

        ImageRequest req = new ImageRequest();
        req.imageUrl = avatarUrl;
        Logger.info("homeMapActivity", "getSelectedMarkerIcon: " + avatarUrl);
        ImageManager.getInstance().display(req, (ImageView) view.findViewById(R.id.avatar),
                R.mipmap.default_head_icon, R.mipmap.default_head_icon);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 移动相机
     *
     * @param ll
     */
    void moveCamera(LatLng ll) {
        // Zoom is fixed at 14 for every camera move, and the move is skipped while baiduMap is
        // null.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 14);
        if (baiduMap != null) {
            baiduMap.setMapStatus(u);
        }
    }

    /**
     * 更新定位标记
     *
     * @param ll
     */
    private void updateLocationMarker(LatLng ll) {
        // A null point draws nothing. An existing marker is moved; otherwise one is created with
        // type 100. zIndex 150 keeps it above highlighted (100) and plain (10 or 0) markers.
        if (ll != null) {
            if (locationMarker != null) {
                locationMarker.setPosition(ll);
                locationMarker.setZIndex(150);
            } else {
                locationMarker = createMarker(ll, 100);
                locationMarker.setZIndex(150);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locateIv:
                // Analytics event 34 is logged. The 正在定位 toast shows only while
                // MainActivity.isActive is true, and the flag is then cleared so the toast shows
                // once until it is set again.
                EventTracker.onEventNumber(34);
                if (MainActivity.isActive) {
                    CityCodeUtil.showToast("正在定位...");
                    MainActivity.isActive = false;
                }
                // HomeMapCityPickListener receives the location result.
                LocationManager.getInstance().requestLocation(new HomeMapCityPickListener(this));
                break;
            case R.id.filterLlyt:
                toggleFilterPanel();
                break;
            case R.id.findHouseRegionSelectLlyt:
                showRegionSelector(1);
                break;
            case R.id.findHouseRentLlyt:
                showRentPicker(1);
                break;
            case R.id.findHouseOneRoomTv:
                selectHouseType(oneRoomText, "1", true);
                break;
            case R.id.findHouseTwoRoomTv:
                selectHouseType(twoRoomText, "2", true);
                break;
            case R.id.findHouseThreeRoomTv:
                selectHouseType(threeRoomText, "3", true);
                break;
            case R.id.findHouseFourRoomTv:
                selectHouseType(fourRoomText, "4", true);
                break;
            case R.id.findHouseFiveRoomTv:
                selectHouseType(fiveRoomText, "5", true);
                break;
            case R.id.findHouseUnlimitedRoomTv:
                selectHouseType(unlimitedRoomText, "0", true);
                break;
            case R.id.findHouseManSexTv:
                selectHouseSex(manSexText, "1", true);
                break;
            case R.id.findHouseWomanSexTv:
                selectHouseSex(womanSexText, "2", true);
                break;
            case R.id.findHouseUnlimitedSexTv:
                selectHouseSex(unlimitedSexText, "0", true);
                break;
            case R.id.findRoomManSexTv:
                selectRoomSex(roomManSexText, "1", true);
                break;
            case R.id.findRoomWomanSexTv:
                selectRoomSex(roomWomanSexText, "2", true);
                break;
            case R.id.findRoomUnlimitedSexTv:
                selectRoomSex(roomUnlimitedSexText, "0", true);
                break;
            case R.id.findRoomIndustryLlyt:
                showIndustryPicker();
                break;
            case R.id.findRoomRegionSelectLlyt:
                showRegionSelector(2);
                break;
            case R.id.findRoomRentLlyt:
                showRentPicker(2);
                break;
            case R.id.resetTv:
                resetFilter();
                break;
            case R.id.sureFilterTv:
                confirmFilter();
                break;
            case R.id.tabHasHouse:
                // A tab switch discards an open panel's unconfirmed edits: the panel is closed and
                // the drafts cleared before the new tab requests listings and shows its confirmed
                // summary.
                currentTab = "0";
                if (filterContentLayout.getVisibility() == View.VISIBLE) {
                    hideFilterPanel();
                    clearFilterState();
                }
                switchTab(0);
                filterValueText.setText(buildHouseConfigText());
                EventTracker.onEvent("map_tab_youfang");
                break;
            case R.id.tabNoHouse:
                currentTab = "1";
                if (filterContentLayout.getVisibility() == View.VISIBLE) {
                    hideFilterPanel();
                    clearFilterState();
                }
                switchTab(1);
                filterValueText.setText(buildRoomConfigText());
                EventTracker.onEvent("map_tab_wufang");
                break;
        }
    }

    /**
     * 清空筛选条件
     */
    final void clearFilterState() {
        // Resets every draft static, names to "" and codes to "0". The age and industry
        // selections, the labels and AppConfig are left untouched.
        regionName = "";
        subRegionName = "";
        houseTypeCode = "0";
        houseSexCode = "0";
        houseRentCode = "0";
        roomRentCode = "0";
        roomSexCode = "0";
        roomRegionName = "";
        roomSubRegionName = "";
    }

    /**
     * tabIndex 1 reads the house rent label and 2 the room one; the wheel starts at the matching
     * rentOptions entry, or at 0. HomeMapFilterSelectListener receives the tab index along with
     * the choice.
     */
    private void showRentPicker(final int tabIndex) {
        String initValue = "";
        switch (tabIndex) {
            case 1: //房源
                initValue = houseRentText.getText().toString().trim();
                break;
            case 2: //室友
                initValue = roomRentText.getText().toString().trim();
                break;
        }

        int index = 0;
        if (!TextUtils.isEmpty(initValue)) {
            for (int i = 0; i < rentOptions.length; i++) {
                if (rentOptions[i].equals(initValue)) {
                    index = i;
                    break;
                }
            }
        }
        new WheelPickerDialog(this, null, null, rentOptions, new HomeMapFilterSelectListener(this, tabIndex), index).show();
    }

    /**
     * 构建房屋过滤文本
     */
    final String buildHouseFilterText() {
        // Summary from the house drafts. Unlike buildHouseConfigText, the rent part is the label's
        // text rather than a rentOptions lookup.
        StringBuffer sb = new StringBuffer();
        if (!regionName.equals("不限")) {
            sb.append(regionName);
            if (!subRegionName.equals("不限")) {
                sb.append(subRegionName + " ");
            } else {
                sb.append(" ");
            }
        }
        if (!houseRentCode.equals("0")) {
            sb.append(houseRentText.getText().toString().trim() + " ");
        }
        if (houseTypeCode.equals("1")) {
            sb.append("一室 ");
        } else if (houseTypeCode.equals("2")) {
            sb.append("二室 ");
        } else if (houseTypeCode.equals("3")) {
            sb.append("三室 ");
        } else if (houseTypeCode.equals("4")) {
            sb.append("四室 ");
        } else if (houseTypeCode.equals("5")) {
            sb.append("五室 ");
        }
        if (houseSexCode.equals("1")) {
            sb.append("男 ");
        } else if (houseSexCode.equals("2")) {
            sb.append("女 ");
        }
        Logger.error("------------5", sb.toString());
        return TextUtils.isEmpty(sb.toString().trim()) ? "不限" : sb.toString();
    }

    /**
     * 查找租金索引
     *
     * @param value
     * @return
     */
    String findRentIndex(String value) {
        // Returns the position of value in rentOptions as a string, so the third entry gives "2".
        // Only the first equal entry counts, and no match gives "".
        String index = "";
        for (int i = 0; i < rentOptions.length; i++) {
            if (rentOptions[i].equals(value)) {
                index = String.valueOf(i);
                break;
            }
        }
        return index;
    }

    /**
     * 复位过滤
     */
    private void resetFilter() {
        // Clears the same draft statics as clearFilterState, then resets only the current tab's
        // labels. AppConfig is untouched, so closing the panel without confirming brings the saved
        // filters back on screen.
        regionName = "";
        subRegionName = "";
        houseTypeCode = "0";
        houseSexCode = "0";
        houseRentCode = "0";
        roomRentCode = "0";
        roomSexCode = "0";
        roomRegionName = "";
        roomSubRegionName = "";
        //currentTab记录了当前的标签页状态  code为0表示是搜索有房的标签页  code为1表示是搜索无房的标签页
        if (currentTab.equals("0")) {
            houseRegionText.setText("不限");
            houseRentText.setText("不限");
            selectHouseType(unlimitedRoomText, "0", false);
            selectHouseSex(unlimitedSexText, "0", false);
        } else {
            selectRoomSex(roomUnlimitedSexText, "0", false);
            // Position count - 1 corresponds to stored age index 0, which adds no age text to
            // either room summary.
            ageAdapter.setSelected(ageAdapter.getCount() - 1);
            roomIndustryText.setText("不限");
            roomRegionText.setText("不限");
            roomRentText.setText("不限");
        }
        filterValueText.setText("不限");
    }

    private void confirmFilter() {
        // When offline, nothing is saved or requested and the panel stays open.
        if (!NetworkUtils.isNetworkConnected()) {
            CityCodeUtil.showToast("网络似乎有点问题，请检查网络");
        } else {
            // A local array, separate from the coords field of the same name used by initData and
            // applyTabFilter.
            String[] coords;
            if (currentTab.equals("0")) {
                AppConfig.regionName = regionName;
                AppConfig.subRegionName = subRegionName;
                AppConfig.houseRentCode = houseRentCode;
                AppConfig.houseTypeCode = houseTypeCode;
                AppConfig.houseSexCode = houseSexCode;
                // An empty draft region searches around the city point. A 不限 region goes to
                // resolveRegionCoords, which returns null for it, and the fallback below then
                // applies.
                if (TextUtils.isEmpty(regionName)) {
                    coords = new String[]{HomeFragment.cityLat, HomeFragment.cityLng};
                } else {
                    coords = resolveRegionCoords(AppConfig.regionName, AppConfig.subRegionName);
                }
            } else {
                AppConfig.roomSexCode = roomSexCode;
                // The stored age index is the reverse of the adapter position: with four entries,
                // position 0 is saved as "3".
                AppConfig.roomAgeIndex = String.valueOf(ageAdapter.getCount() - 1 - Integer.parseInt(ageAdapter.getSelected()));
                // The industry code is the label's position in industryOptions, or "" when the
                // label is not found; the restore methods show "" as 不限.
                AppConfig.roomIndustryCode = findIndustryIndex(roomIndustryText.getText().toString().trim());
                AppConfig.roomRegionName = roomRegionName;
                AppConfig.roomSubRegionName = roomSubRegionName;
                AppConfig.roomRentCode = roomRentCode;
                if (TextUtils.isEmpty(roomRegionName)) {
                    coords = new String[]{HomeFragment.cityLat, HomeFragment.cityLng};
                } else {
                    coords = resolveRegionCoords(AppConfig.roomRegionName, AppConfig.roomSubRegionName);
                }
            }
            // The confirmed filters are persisted through LocalOptions before the search is sent.
            LocalOptions.saveFilterConfig();
            if (coords == null || TextUtils.isEmpty(coords[0])) {
                coords = new String[]{HomeFragment.cityLat, HomeFragment.cityLng};
            }
            LatLng ll = new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1]));
            AppConfig.searchTriggered = true;
            searchTriggered = true;
            requestNearbyInfo(ll);
            moveCamera(ll);
            // hideFilterPanel rebuilds the labels and summary from the values just saved.
            hideFilterPanel();
        }
    }

    /**
     * 解析区域坐标
     *
     * @param regionName
     * @param streetName
     * @return
     */
    private String[] resolveRegionCoords(String regionName, String streetName) {
        // Looks up a street's coordinates in the cached regionForFilter JSON, whose data array
        // holds regions with compare_name and a street array of name, lat and lng. Region 不限
        // returns null without reading the cache. Any exception, such as a null name or a missing
        // data array, is printed and also yields null.
        String[] coords = null;
        try {
            if (!regionName.equals("不限")) {
                FileCache dataCache = new FileCache("");
                String regionData = dataCache.readFile("regionForFilter");
                JSONArray data = new JSONObject(regionData).optJSONArray("data");
                coords = new String[2];
                for (int i = 0, size = data.length(); i < size; i++) {
                    JSONObject item1 = data.optJSONObject(i);
                    if (regionName.equals(item1.optString("compare_name"))) {
                        JSONArray streets = item1.optJSONArray("street");
                        for (int j = 0; j < streets.length(); j++) {
                            JSONObject item2 = streets.optJSONObject(j);
                            if (streetName.equals(item2.optString("name"))) {
                                coords[0] = streets.optJSONObject(j).optString("lat");
                                coords[1] = streets.optJSONObject(j).optString("lng");
                                break;
                            }
                        }
                        // The outer scan stops at the first region whose compare_name matches,
                        // whether or not a street matched; a street match fills lat and then lng
                        // as strings.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            coords = null;
        }
        return coords;
    }

    /**
     * 查找行业索引
     *
     * @param value
     * @return
     */
    private String findIndustryIndex(String value) {
        // Returns the position of value in industryOptions as a string, e.g. "4" for the fifth
        // entry, or "" when nothing matches.
        String index = "";
        for (int i = 0; i < industryOptions.length; i++) {
            if (industryOptions[i].equals(value)) {
                index = String.valueOf(i);
                break;
            }
        }
        return index;
    }

    /**
     * 显示区域选择器
     * @param tabIndex
     */
    private void showRegionSelector(int tabIndex) {
        // The picker starts at the draft region, or at 不限 when the draft is empty or 不限. The
        // street is passed whenever the draft region is not 不限, so an empty region still passes
        // its street. HomeMapTagPickListener gets the tab index, and any exception while building
        // or showing the picker is printed and swallowed.
        try {
            String level1Name = "";
            String level2Name = "";
            if (tabIndex == 1) {
                if (!regionName.equals("不限")) {
                    if (TextUtils.isEmpty(regionName)) {
                        level1Name = "不限";
                    } else {
                        level1Name = regionName;
                    }
                    level2Name = subRegionName;
                } else {
                    level1Name = "不限";
                }
            } else if (tabIndex == 2) {
                if (!roomRegionName.equals("不限")) {
                    if (TextUtils.isEmpty(roomRegionName)) {
                        level1Name = "不限";
                    } else {
                        level1Name = roomRegionName;
                    }
                    level2Name = roomSubRegionName;
                } else {
                    level1Name = "不限";
                }
            }
            regionPicker = new RangePicker(this, new HomeMapTagPickListener(this, tabIndex), level1Name, level2Name);
            regionPicker.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或隐藏筛选面板
     */
    private void toggleFilterPanel() {
        //弹窗默认被隐藏的
        if (filterContentLayout.getVisibility() == View.GONE) {
            // Opening slides the panel down from one panel height above over 500 ms, shows only
            // the current tab's group and fills it from AppConfig. The restore step also writes
            // the sex and room-type codes into the drafts; region and rent drafts keep their
            // values. Closing runs hideFilterPanel and then clears the drafts.
            filterIcon.setRotation(180);
            TranslateAnimation show = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0);
            show.setDuration(500);
            filterContentLayout.startAnimation(show);
            filterContentLayout.setVisibility(View.VISIBLE);
            //currentTab表示标签页的状态  code为0表示标签页为有房  code为1表示标签页为无房
            if (currentTab.equals("0")) {
                houseFilterLayout.setVisibility(View.VISIBLE);
                roomFilterLayout.setVisibility(View.GONE);
                restoreHouseFilterUi();
                filterValueText.setText(buildHouseConfigText());
            } else {
                houseFilterLayout.setVisibility(View.GONE);
                roomFilterLayout.setVisibility(View.VISIBLE);
                restoreRoomFilterUi();
                filterValueText.setText(buildRoomConfigText());
            }
        } else {
            hideFilterPanel();
            clearFilterState();
        }
    }

    /**
     * 切换标签页
     *
     * @param tabIndex
     */
    void switchTab(int tabIndex) {
        // Tab 0 scrolls the indicator back to the left; tab 1 scrolls it right, as in
        // applyTabFilter.
        switch (tabIndex) {
            case 0:
                hasHouseTab.setSelected(true);
                noHouseTab.setSelected(false);
                indicatorContainer.scrollTo(0, 0); //滚动到默认位置
                break;
            case 1:
                hasHouseTab.setSelected(false);
                noHouseTab.setSelected(true);
                int dw = indicatorContainer.getWidth() - tabIndicator.getWidth();
                indicatorContainer.scrollTo(-dw, 0);
                break;
            default:
                break;
        }
        // Index 0 gives "1_map" and index 1 gives "2_map"; any other index still builds a key such
        // as "3_map". The request reuses the last mapCenter.
        eventKey = String.valueOf(tabIndex + 1) + "_" + "map";
        requestNearbyInfo(mapCenter);
    }

    public void onEventMainThread(ListSearchEvents.ListSearchResult event) {
        // EventBus calls onEventMainThread handlers on the main thread. A result whose listKey
        // differs from eventKey, such as one for the other tab, is ignored; a match fills the
        // pager and redraws the markers.
        if (event.listKey.equals(eventKey)) {
            showInfoList(event.items);
            drawMarkers(event.items);
        }
    }

    public void onEventMainThread(ListSearchEvents.ListSearchFailed event) {
        // Failures for the current key are only logged at debug level.
        if (event.listKey.equals(eventKey)) {
            Logger.debug("homeMapActivity", "getListFailEvent: " + event.message);
        }
    }

    /**
     * The body is empty, so results delivered to this activity are dropped here without reaching
     * the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Links a marker to its list index, listing type and avatar URL; highlighted marks the marker
     * that currently shows the avatar icon.
     */
    class MarkerInfo {
        int index;
        int type;
        String avatarUrl;
        Marker marker;
        boolean highlighted;

        public MarkerInfo(int index, int type, String avatarUrl, Marker marker) {
            this.index = index;
            this.type = type;
            this.avatarUrl = avatarUrl;
            this.marker = marker;
        }
    }

    /**
     * Builds one card page per listing. getItemPosition returns POSITION_NONE, so every page is
     * recreated on notifyDataSetChanged.
     */
    class BannerAdapter extends PagerAdapter {
        private ArrayList<RentItem> items;

        public BannerAdapter() {

        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the FrameLayout instance returned from instantiateItem.
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int realPosition = position;
            final int count = getCount();
            // Wraps any position into the list range, including negative ones: with 3 items,
            // position -1 gives 2 and 4 gives 1. The list must be non-empty, since count is the
            // divisor.
            realPosition = ((realPosition % count) + count) % count;
            final RentItem item = items.get(realPosition);
            FrameLayout fl = new FrameLayout(container.getContext());
            int offset = DensityUtil.dpToPx(container.getContext(), 7);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            fl.setLayoutParams(params);
            // Each card sits in a wrapper padded 7 dp on every side, and the listing itself is
            // stored as the card's tag.
            fl.setPadding(offset, offset, offset, offset);
            InfoItemView infoItemView = new InfoItemView(container.getContext());
            infoItemView.setTag(item);
            infoItemView.mode = "map";
            infoItemView.setBackgroundResource(R.drawable.selector_bg_item_info_map);
            infoItemView.setData(item);
            fl.addView(infoItemView);
            container.addView(fl);
            return fl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The object is the wrapper FrameLayout added in instantiateItem, so removing it drops
            // the whole card.
            container.removeView((FrameLayout) object);
        }

        public void setItems(ArrayList<RentItem> items) {
            // A null list becomes an empty one, so getCount returns 0.
            this.items = items == null ? new ArrayList<RentItem>() : items;
            notifyDataSetChanged();
        }
    }
}

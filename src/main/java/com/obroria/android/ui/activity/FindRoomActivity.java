/*
 * Runs the form screen where a user publishes, edits or drafts a roommate-seeking post, in one of
 * two flows chosen by the originate query parameter: "1" for a user who already has a place and
 * "2" for one who has none. Input comes from the launching URI, a per-user file cache, the cached
 * profile and a FindRoomEditLoaded event. It is written into text views, two label grids, a price
 * seek bar, an address list and a photo grid. Photos from the album or camera become ImageUploader
 * tasks that the PhotoGridView shows and that the uploader reports back to. On completion the form
 * is checked, turned into a RentInRequest or RentOutRequest and posted on the EventBus, and
 * onEventMainThread handlers react to the results; leaving with input either posts a draft event
 * or asks through a dialog.
 */
package com.obroria.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.PublishEvents.NoHouseDraft;
import com.obroria.android.business.model.PublishEvents.RoommateTagsRequest;
import com.obroria.android.business.model.PublishEvents.PostsChanged;
import com.obroria.android.business.model.PublishEvents.PhotosChanged;
import com.obroria.android.business.model.PublishEvents.FindRoomEditLoaded;
import com.obroria.android.business.model.PublishEvents.RentOutRequest;
import com.obroria.android.business.model.PublishEvents.RentOutFailed;
import com.obroria.android.business.model.PublishEvents.FindRoomEditFailed;
import com.obroria.android.business.model.PublishEvents.RentOutPosted;
import com.obroria.android.business.model.PublishEvents.RentInRequest;
import com.obroria.android.business.model.PublishEvents.RoommateTagsLoaded;
import com.obroria.android.business.model.PublishEvents.RentInPosted;
import com.obroria.android.business.model.PublishEvents.HasHouseDraft;
import com.obroria.android.business.model.PublishEvents.Published;
import com.obroria.android.business.model.PublishEvents.MyTagsRequest;
import com.obroria.android.business.model.PublishEvents.RoommateTagsFailed;
import com.obroria.android.business.model.PublishEvents.MyTagsLoaded;
import com.obroria.android.business.model.PublishEvents.RentInFailed;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.DataCache;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.cache.FileCache;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.model.LocationItem;
import com.obroria.android.model.Label;
import com.obroria.android.model.UserProfile;
import com.obroria.android.helper.ImageUploader;
import com.obroria.android.helper.UriPathUtils;
import com.obroria.android.ui.adapter.LabelAdapter;
import com.obroria.android.ui.dialog.AddLabelDialog;
import com.obroria.android.ui.dialog.BirthdayDialog;
import com.obroria.android.ui.dialog.LoadingDialog;
import com.obroria.android.ui.dialog.WheelPickerDialog;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.AddLocationLinearLayout;
import com.obroria.android.ui.view.LabelGridView;
import com.obroria.android.ui.view.LoadingLayout;
import com.obroria.android.ui.view.PhotoGridView;
import com.obroria.android.ui.view.SkillView;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.CommonUtils;
import com.obroria.core.util.ImageUtils;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Implements View.OnClickListener for the add-location text and TitleBar.OnPartClickListener for
 * the title bar parts; both are registered in initView, and most dialogs and pickers report to
 * small listener classes that are given this activity.
 */
public class FindRoomActivity extends BaseActivity implements View.OnClickListener, TitleBar.OnPartClickListener {

    private TitleBar titleBar;

    /**
     * The title bar's right-hand text; validateForm and validateSexAndRoommate recolour it after
     * every check, so its colour shows whether the form can currently be completed.
     */
    private TextView rightText;

    /**
     * Set to the required-field colour by validateForm when no photo counts, and reset to white by
     * clickaddPhotos when the user starts adding photos.
     */
    private TextView titleTipText;

    private ScrollView scrollView;

    private LinearLayout noPicLayout;

    private LinearLayout photoGridLayout;

    /**
     * The grid's own photos list is what joinPhotoUrls, openAlbum and the full-image result branch
     * read, while this activity feeds the grid through showPhotos with photoItems.
     */
    private PhotoGridView photoGridView;

    LinearLayout reduceRentLayout;


    /**
     * Its progress mirrors rentText; fillReleaseDetail pairs progress 0 with the text 面议 and
     * progress 5501 with 5500+, and submitNoHouseRelease turns those two texts back into "0" and
     * "5501" before sending.
     */
    private SeekBar priceSeekBar;

    /**
     * Each grid has its own LabelAdapter: the about-me pair supplies myTags and is refilled by
     * type "2" label requests, the roommate pair supplies roommateTags and is refilled by type "3"
     * requests.
     */
    private LabelGridView aboutMeGrid;
    LabelAdapter aboutMeAdapter;
    private LabelGridView roommateGrid;
    LabelAdapter roommateAdapter;

    LinearLayout picBaseLayout;
    TextView rentText;
    LinearLayout intentionLayout;
    TextView birthdayText;
    TextView constellationText;
    TextView sexText;
    TextView industryText;
    TextView addLocationText;
    TextView checkInTimeText;
    TextView roommateSexText;

    TextView tipText;

    TextView skillTitleOneText;
    TextView skillTitleTwoText;

    private EditText reduceRentEdit;
    /**
     * Its hint depends on the flow through updateDescHint, and its focus changes go to
     * FindRoomHintFocusListener.
     */
    EditText otherDescEdit;
    private SkillView skillView;
    /***地址列表***/
    AddLocationLinearLayout addressLayout;

    private List<String> stringList = new ArrayList<>();
    /**
     * Names offered by setConstellation's picker; while the array is null or empty the picker is
     * not opened at all.
     */
    String[] constellationNames;
    private ArrayList<String> stringArrayList = new ArrayList<>();
    /**
     * Both dialogs are created on first use and then kept, so the starting wheel positions are
     * computed from the current text only on the first open.
     */
    BirthdayDialog birthdayDialog;
    BirthdayDialog checkInTimeDialog;

    /**房源id***/
    String rentId;

    /*** 用户从哪个界面跳转过来的，有无房源走的是不同的逻辑***/
    String originate = "";

    private String placeholder = "";

    /***上传图片的帮助工具类***/
    private ImageUploader uploader;
    /*** 添加标签的目标：1是我的标签，2是室友标签***/
    int labelTarget = 0;

    /**
     * Maps a code to its display name; getIndustryName and loadUserInfo look names up by code,
     * industryCode scans the entries to go from the shown name back to a code, and setIndustry
     * offers the values as picker options.
     */
    HashMap<String, String> industryMap = new HashMap<>();
    LoadingDialog loadingDialog;
    /**
     * Same code-to-name shape as industryMap, used by getConstellationName, loadUserInfo,
     * fillFromJson and constellationCode.
     */
    HashMap<String, String> constellationMap = new HashMap<>();

    /**
     * Server data from the last FindRoomEditLoaded event; loadEditData reads it in the no-house
     * flow when no editRelease JSON was passed, which is why it is assigned before that call.
     */
    private FindRoomEditLoaded releaseInfo;
    /**
     * Activity-side list of photo tasks; addPhoto appends to it, the result branches fill in local
     * paths, and showPhotos hands it to the grid.
     */
    public List<ImageUploader.UploadTask> photoItems = new ArrayList<>();
    /**
     * Used to build the file name prefix in openCamera, so each capture file starts with its
     * creation time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    /**
     * Set by openCamera to the file the camera writes into and read back in the request code 5
     * branch of onActivityResult, which replaces it with the oriented URI or clears it when the
     * file is empty.
     */
    public Uri cameraUri;

    /**
     * Taken from the isEdit query parameter; any non-empty value means edit mode, which skips the
     * cover dialog and the draft saving on exit and changes what a successful post does.
     */
    String editFlag = "";
    /***从uri参数中带过来的关于房源的数据***/
    private String editReleaseJson = "";

    Handler handler = new Handler();

    /**
     * Binds the views and wires the listeners that the other methods rely on; the photo grid and
     * the uploader are linked both ways here, before any photo is added.
     */
    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        rightText = titleBar.getRightTv();
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setOnPartClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        titleTipText = (TextView) findViewById(R.id.titleTipTv);
        //标题编辑框得不到焦点
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        //设置scrollView可以拿到焦点
        scrollView.setFocusable(true);
        // With the scroll view itself focusable in touch mode and taking focus before its
        // children, the edit fields do not grab focus when the screen opens.
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new FindRoomTouchListener(this));

        noPicLayout = (LinearLayout) findViewById(R.id.noPicLlyt);
        picBaseLayout = (LinearLayout) findViewById(R.id.picBaseLlyt);
        photoGridLayout = (LinearLayout) findViewById(R.id.gvLlyt);
        reduceRentLayout = (LinearLayout) findViewById(R.id.reduceRentLlyt);
        intentionLayout = (LinearLayout) findViewById(R.id.intentionLlyt);
        birthdayText = (TextView) findViewById(R.id.birthdayTv);
        addressLayout = (AddLocationLinearLayout) findViewById(R.id.addresslyt);
        photoGridView = (PhotoGridView) findViewById(R.id.gv);
        photoGridView.setActivity(this);
        // One uploader serves the grid: the grid holds it to start uploads and is registered as
        // its listener, so upload results reach the grid.
        uploader = new ImageUploader();
        photoGridView.setPhotoUploadImageHelper(uploader);
        uploader.setListener(photoGridView);
        photoGridView.setDraggable(true);
        rentText = (TextView) findViewById(R.id.rentTv);
        constellationText = (TextView) findViewById(R.id.constellationTv);
        sexText = (TextView) findViewById(R.id.sexTv);
        industryText = (TextView) findViewById(R.id.industryTv);
        addLocationText = (TextView) findViewById(R.id.addLocationTv);
        skillTitleOneText = (TextView) findViewById(R.id.skillTitleOneTv);
        skillTitleTwoText = (TextView) findViewById(R.id.skillTitleTwoTv);
        checkInTimeText = (TextView) findViewById(R.id.checkInTimeTv);
        roommateSexText = (TextView) findViewById(R.id.roommateSexTv);

        tipText = (TextView) findViewById(R.id.tipTv);

        aboutMeGrid = (LabelGridView) findViewById(R.id.aboutMeGv);
        aboutMeAdapter = new LabelAdapter(this);
        aboutMeGrid.setAdapter(aboutMeAdapter);
        // Both grids use LabelItemClickListener, which picks the adapter by comparing the grid it
        // was built with against aboutMeGrid and roommateGrid.
        aboutMeGrid.setOnItemClickListener(new LabelItemClickListener(aboutMeGrid));

        roommateGrid = (LabelGridView) findViewById(R.id.roommateGv);
        roommateAdapter = new LabelAdapter(this);
        roommateGrid.setAdapter(roommateAdapter);
        roommateGrid.setOnItemClickListener(new LabelItemClickListener(roommateGrid));

        reduceRentEdit = (EditText) findViewById(R.id.reduceRentEt);
        otherDescEdit = (EditText) findViewById(R.id.otherDescEt);

        skillView = (SkillView) findViewById(R.id.skillView);

        priceSeekBar = (SeekBar) findViewById(R.id.seekBar);
        priceSeekBar.setOnSeekBarChangeListener(new FindRoomBudgetSeekBarListener(this));

        otherDescEdit.setOnFocusChangeListener(new FindRoomHintFocusListener(this));
        addLocationText.setOnClickListener(this);
        addressLayout.setOnAddLocationCallBack(new FindRoomAddLocationListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /***
     * 这个方法是用来在添加标签框选完成之后，
     * 把标签对象添加到适配器中，
     * 并选中标签
     *
     * @param adapter 标签适配器
     * @param city    标签名
     ***/
    final void addLabelToAdapter(LabelAdapter adapter, String city) {
        // At most 10 labels may be selected per adapter; at 10 the new label is refused with a
        // toast and neither list changes.
        if (adapter.getSelectedItems().size() < 10) {
            String id = "";
            boolean exist = false;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                // Labels are matched by their display name, not by id.
                if (adapter.getItems().get(i).name.equals(city)) {
                    exist = true;
                    // id receives the matched item's name, so selectByValue is called with the
                    // label name rather than a server id.
                    id = adapter.getItems().get(i).name;
                    break;
                }
            }
            if (!exist) {
                Label record = new Label();
                // A label typed by the user has no server id, so id is left empty.
                // joinLabelIds then leaves it out of the id list.
                record.id = "";
                record.name = city;
                record.type = "1";
                adapter.addSelectedItem(record);
            } else {
                adapter.selectByValue(id);
            }
        } else {
            ToastUtil.showToast(FindRoomActivity.this, "最多只能添加10个标签");
        }
    }


    /**
     * Picks the description hint for the has-house flow ("1") or the no-house flow ("2"); any
     * other originate, including empty, keeps the hint from the layout.
     */
    public void updateDescHint() {
        if (!TextUtils.isEmpty(originate)) {
            if (originate.equals("1")) {
                otherDescEdit.setHint(getResources().getString(R.string.has_house_release_dec_hint));
            } else if (originate.equals("2")) {
                otherDescEdit.setHint(getResources().getString(R.string.no_house_release_dec_hint));
            }
        }
    }

    @Override
    public void initData() {
        // The hint is set first, then loadData starts FindRoomDataLoader on a new thread, and
        // FindRoomInitRunnable is posted through birthdayText to run on the UI thread about 100 ms
        // later.
        updateDescHint();
        loadData();
        birthdayText.postDelayed(new FindRoomInitRunnable(this), 100);
    }


    /***
     * 把editReleaseJson中关于房源的数据装进相应的字段
     ***/
    final void fillFromJson() {
        // Reads birthday, xingzuo, sex, industry, my_tags, require_sex, roommate_tags, skill,
        // prefer_money and my_desc from editReleaseJson; every step shares one try, so a parse
        // error stops the fill at that point and only prints the trace.
        try {
            JSONObject jsonObject = new JSONObject(editReleaseJson);
            String birthday = jsonObject.optString("birthday");
            if (!TextUtils.isEmpty(birthday)) {
                birthdayText.setText(birthday);
            }
            String xingzuo = jsonObject.optString("xingzuo");
            if (!TextUtils.isEmpty(xingzuo)) {
                constellationText.setText(constellationMap.get(xingzuo));
            }
            String sex = jsonObject.optString("sex");
            if (!TextUtils.isEmpty(sex)) {
                if (sex.equals("1")) {
                    sexText.setText("男");
                } else if (sex.equals("2")) {
                    sexText.setText("女");
                }
            }
            String industry = jsonObject.optString("industry");
            if (!TextUtils.isEmpty(industry)) {
                industryText.setText(industryMap.get(industry));
            }
            JSONArray interestArray = jsonObject.optJSONArray("my_tags");
            // Each tag goes into both items and selectedItems, so it appears in the grid already
            // selected; notifyDataSetChanged after the loop redraws the grid once.
            int interestLength = interestArray.length();
            for (int i = 0; i < interestLength; i++) {
                JSONObject labelJsonObject = interestArray.optJSONObject(i);
                Label region = new Label();
                region.id = labelJsonObject.optString("id");
                region.name = labelJsonObject.optString("name");
                region.type = labelJsonObject.optString("type");
                aboutMeAdapter.selectedItems.add(region);
                aboutMeAdapter.items.add(region);
            }
            aboutMeAdapter.notifyDataSetChanged();

            String require_sex = jsonObject.optString("require_sex");
            if (!TextUtils.isEmpty(require_sex)) {
                // A require_sex other than "1" or "2", for example "0", shows as 不限, which is the
                // choice the submit methods send back as "0".
                if (require_sex.equals("1")) {
                    roommateSexText.setText("男");
                } else if (require_sex.equals("2")) {
                    roommateSexText.setText("女");
                } else {
                    roommateSexText.setText("不限");
                }
            }

            JSONArray roommateArray = jsonObject.optJSONArray("roommate_tags");
            int roommateLength = roommateArray.length();
            for (int i = 0; i < roommateLength; i++) {
                JSONObject labelJsonObject = roommateArray.optJSONObject(i);
                Label region = new Label();
                region.id = labelJsonObject.optString("id");
                region.name = labelJsonObject.optString("name");
                region.type = labelJsonObject.optString("type");
                roommateAdapter.selectedItems.add(region);
                roommateAdapter.items.add(region);
            }
            roommateAdapter.notifyDataSetChanged();
            String skills = jsonObject.optString("skill");
            if (!TextUtils.isEmpty(skills)) {
                // skill is one-based in the data and the skill view index zero-based: "2" selects
                // index 1.
                skillView.setIndex(Integer.parseInt(skills) - 1);
            }
            String bonus = jsonObject.optString("prefer_money");
            if (!TextUtils.isEmpty(bonus)) {
                reduceRentEdit.setText(bonus);
            }
            String other = jsonObject.optString("my_desc");
            if (!TextUtils.isEmpty(other)) {
                otherDescEdit.setText(other);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /****************************      button的点击事件响应***********************************/
    public void clickSelectRoommateSex(View view) {
        // The starting index follows the option array below: 不限 0, 男 1, 女 2; empty or unknown text
        // keeps 0.
        int roommateSelected = 0;
        String sex = roommateSexText.getText().toString().trim();
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("不限")) {
                roommateSelected = 0;
            } else if (sex.equals("男")) {
                roommateSelected = 1;
            } else if (sex.equals("女")) {
                roommateSelected = 2;
            }
        }
        new WheelPickerDialog(FindRoomActivity.this, null, null, new String[]{"不限", "男", "女"}, new FindRoomOptionSelectListener(this), roommateSelected).show();
    }

    /*** 选择入住时间 ***/
    public void clickCheckInTime(View view) {
        // The dialog is built once and reused on later taps, so its starting position comes from
        // the text or today's date only on the first tap.
        if (checkInTimeDialog == null) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH);
            int currentDay = calendar.get(Calendar.DATE);
            // Wheel indexes count years from 1970 and months and days from zero; Calendar.MONTH is
            // already zero-based, so only the day is reduced by one.
            int selectedYearIndex = currentYear - 1970;
            int selectedMonthIndex = currentMonth;
            int selectedDayIndex = currentDay - 1;
            String birthday = checkInTimeText.getText().toString().trim();
            if (!TextUtils.isEmpty(birthday)) {
                // Existing text is read as year-month-day split on '-': year 1990, month 3, day 9
                // give the indexes 20, 2 and 8.
                String[] userSetYear = birthday.split("-");
                selectedYearIndex = Integer.parseInt((userSetYear[0])) - 1970;
                selectedMonthIndex = Integer.parseInt((userSetYear[1])) - 1;
                selectedDayIndex = Integer.parseInt((userSetYear[2])) - 1;
            }
            checkInTimeDialog = new BirthdayDialog(FindRoomActivity.this, new FindRoomDateSelectListener(this), selectedYearIndex, selectedMonthIndex, selectedDayIndex);
        }
        checkInTimeDialog.setType(1);
        checkInTimeDialog.showBirthdayDialog();
    }

    /**
     * Same path as title bar part 2: both go through submitRelease.
     */
    public void clickComplete(View view) {
        submitRelease();
    }

    /***
     * 加载本地缓存的房源信息
     * 如果有现存的json就直接填进去
     * 否则无房源时把租金设为默认值
     */
    final void loadLocalData() {
        // The per-user FileCache keeps one draft per flow, read from has_house_roommate_expect for
        // originate "1" and from no_house_release_info for "2"; any other originate reads nothing.
        FileCache overtimeCache = new FileCache(UserSession.userId);
        String hasHouseRoommate = "";
        if (originate.equals("1")) {
            hasHouseRoommate = overtimeCache.readFile("has_house_roommate_expect");
        } else if (originate.equals("2")) {
            hasHouseRoommate = overtimeCache.readFile("no_house_release_info");
        }
        if (!TextUtils.isEmpty(hasHouseRoommate)) {
            fillReleaseDetail(hasHouseRoommate);
        } else if (originate.equals("2")) {
            priceSeekBar.setProgress(3000);
            rentText.setText("3000");
        }
        // Label requests go out after the draft is filled, so their counts and exclude lists take
        // the draft's selected tags into account.
        postLabelRequest("2");
        postLabelRequest("3");
    }


    /**
     * Returns "" rather than null for an empty or unknown code, so callers can pass the result
     * straight to setText.
     */
    private String getConstellationName(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (constellationMap.containsKey(code)) {
                return constellationMap.get(code);
            }
        }
        return "";
    }

    private String getIndustryName(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (industryMap.containsKey(code)) {
                return industryMap.get(code);
            }
        }
        return "";
    }


    /**
     * addMyLabel and addRoommateLabel set labelTarget before calling this, and
     * FindRoomOptionPickListener receives the dialog's result.
     */
    private void showAddLabelDialog() {
        AddLabelDialog addLabelDialog = new AddLabelDialog(this, new FindRoomOptionPickListener(this));
        addLabelDialog.show();
    }

    /**
     * Fills birthday, sex, constellation and industry. In either flow a non-empty editRelease JSON
     * is read at its top level; otherwise the has-house branch looks for a data.info object inside
     * the same editReleaseJson and the no-house branch reads releaseInfo. Any other originate
     * changes nothing, and errors only print a trace.
     */
    final void loadEditData() {
        try {
            if (originate.equals("1")) {
                if (!TextUtils.isEmpty(editReleaseJson)) {
                    JSONObject jsonObject = new JSONObject(editReleaseJson);
                    if (!TextUtils.isEmpty(jsonObject.optString("birthday"))) {
                        birthdayText.setText(jsonObject.optString("birthday"));
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("sex"))) {
                        if (jsonObject.optString("sex").equals("1")) {
                            sexText.setText("男");
                        } else if (jsonObject.optString("sex").equals("2")) {
                            sexText.setText("女");
                        }
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("xingzuo"))) {
                        constellationText.setText(getConstellationName(jsonObject.optString("xingzuo")));
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("industry"))) {
                        industryText.setText(getIndustryName(jsonObject.optString("industry")));
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(editReleaseJson);
                    JSONObject infoObject = jsonObject.optJSONObject("data").optJSONObject("info");
                    String birthday = infoObject.optString("birthday");
                    if (!TextUtils.isEmpty(birthday)) {
                        birthdayText.setText(birthday);
                    }
                    String sex = infoObject.optString("sex");
                    if (!TextUtils.isEmpty(sex)) {
                        if (sex.equals("1")) {
                            sexText.setText("男");
                        } else if (sex.equals("2")) {
                            sexText.setText("女");
                        }
                    }
                    String constellation = infoObject.optString("xingzuo");
                    if (!TextUtils.isEmpty(constellation)) {
                        constellationText.setText(getConstellationName(constellation));
                    }
                    String industry = infoObject.optString("industry");
                    if (!TextUtils.isEmpty(industry)) {
                        industryText.setText(getIndustryName(industry));
                    }
                }
            } else if (originate.equals("2")) {
                if (!TextUtils.isEmpty(editReleaseJson)) {
                    JSONObject jsonObject = new JSONObject(editReleaseJson);
                    if (!TextUtils.isEmpty(jsonObject.optString("birthday"))) {
                        birthdayText.setText(jsonObject.optString("birthday"));
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("sex"))) {
                        if (jsonObject.optString("sex").equals("1")) {
                            sexText.setText("男");
                        } else if (jsonObject.optString("sex").equals("2")) {
                            sexText.setText("女");
                        }
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("xingzuo"))) {
                        constellationText.setText(getConstellationName(jsonObject.optString("xingzuo")));
                    }
                    if (!TextUtils.isEmpty(jsonObject.optString("industry"))) {
                        industryText.setText(getIndustryName(jsonObject.optString("industry")));
                    }
                } else {
                    /***否则拿服务器的数据把它填进去***/
                    String birthday = releaseInfo.birthday;
                    if (!TextUtils.isEmpty(birthday)) {
                        birthdayText.setText(birthday);
                    }
                    String sex = releaseInfo.sex;
                    if (!TextUtils.isEmpty(sex)) {
                        if (sex.equals("1")) {
                            sexText.setText("男");
                        } else if (sex.equals("2")) {
                            sexText.setText("女");
                        }
                    }
                    String constellation = releaseInfo.xingzuo;
                    if (!TextUtils.isEmpty(constellation)) {
                        constellationText.setText(getConstellationName(constellation));
                    }
                    String industry = releaseInfo.industry;
                    if (!TextUtils.isEmpty(industry)) {
                        industryText.setText(getIndustryName(industry));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void loadUserInfo() {
        // Copies birthday, constellation, sex and industry from the cached profile, but only
        // values that are non-empty after mapping, so an unknown industry code, whose map lookup
        // gives null, leaves the current text untouched.
        ProfileCache profileCache = new ProfileCache(UserSession.userId);
        UserProfile profile = profileCache.loadProfile();
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.getBirthdate())) {
                birthdayText.setText(profile.getBirthdate());
            }
            if (!TextUtils.isEmpty(profile.getConstellation())) {
                if (constellationMap != null && constellationMap.containsKey(profile.getConstellation())) {
                    constellationText.setText(constellationMap.get(profile.getConstellation()));
                }
            }
            if (!TextUtils.isEmpty(getSex(profile.getSex()))) {
                sexText.setText(getSex(profile.getSex()));
            }
            if (!TextUtils.isEmpty(industryMap.get(profile.getIndustry()))) {
                industryText.setText(industryMap.get(profile.getIndustry()));
            }
        }
    }

    /**
     * "1" maps to 男 and "2" to 女; anything else, null included, gives "" so callers skip it.
     */
    private String getSex(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("1")) {
                return "男";
            } else if (code.equals("2")) {
                return "女";
            }
        }
        return "";
    }

    /**
     * Restores a saved draft: photos, rent (no-house flow only), addresses, check-in time, both
     * tag lists, roommate sex, skill, rent reduction and description. Every step shares one try,
     * so an exception ends the fill where it happens and is only logged.
     */
    private void fillReleaseDetail(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imgUrls = jsonObject.optString("img_urls", "");
            // img_urls holds one URL or several joined by '|', the same form joinPhotoUrls
            // produces; each becomes a task with its url and state 3, the state this class gives
            // images that already have a url.
            if (!TextUtils.isEmpty(imgUrls)) {
                noPicLayout.setVisibility(View.GONE);
                photoGridLayout.setVisibility(View.VISIBLE);
                if (imgUrls.contains("|")) {
                    String[] urlArray = imgUrls.split("\\|");
                    List<ImageUploader.UploadTask> urlList = new ArrayList<>();
                    for (int i = 0; i < urlArray.length; i++) {
                        ImageUploader.UploadTask imageItem = new ImageUploader.UploadTask();
                        imageItem.url = urlArray[i];
                        imageItem.state = 3;
                        addPhoto(imageItem);
                    }
                    showPhotos(photoItems);
                } else {
                    List<ImageUploader.UploadTask> urlList = new ArrayList<>();
                    ImageUploader.UploadTask imageItem = new ImageUploader.UploadTask();
                    imageItem.url = imgUrls;
                    imageItem.state = 3;
                    addPhoto(imageItem);
                    showPhotos(photoItems);
                }
            }
            String price = jsonObject.optString("price");
            if (originate.equals("2")) {
                // An empty price gives the 3000 default, "0" shows 面议 at progress 0, 5500+ sits at
                // progress 5501, and any other text is parsed as an integer for the progress.
                if (TextUtils.isEmpty(price)) {
                    priceSeekBar.setProgress(3000);
                    rentText.setText("3000");
                } else if (price.equals("0")) {
                    priceSeekBar.setProgress(0);
                    rentText.setText("面议");
                } else if (!TextUtils.isEmpty(price) && price.equals("5500+")) {
                    rentText.setText("5500+");
                    priceSeekBar.setProgress(5501);
                } else {
                    priceSeekBar.setProgress(Integer.parseInt(price));
                    rentText.setText(price);
                }
            }

            // Each entry fills xiaoqu_id, address, latitude and longitude into a LocationItem, the
            // same four fields the request code 121 result fills.
            JSONArray addressArray = jsonObject.optJSONArray("lng_lat_address");
            if (addressArray != null && addressArray.length() > 0) {
                int addressArrayLength = addressArray.length();
                for (int i = 0; i < addressArrayLength; i++) {
                    JSONObject addressJsonObject = addressArray.getJSONObject(i);
                    LocationItem album = new LocationItem();
                    album.xiaoquId = addressJsonObject.optString("xiaoqu_id");
                    album.address = addressJsonObject.optString("address");
                    album.lat = addressJsonObject.optString("latitude");
                    album.lng = addressJsonObject.optString("longitude");
                    addressLayout.addLocation(album);
                }
            }
            // The add-location text takes the required-field colour while no address exists and
            // grey once there is at least one.
            if (addressLayout.getAddressList().size() == 0) {
                addLocationText.setTextColor(Color.parseColor("#FF5A5F"));
            } else {
                addLocationText.setTextColor(Color.parseColor("#9B9B9B"));
            }
            String checkInTime = jsonObject.optString("checkInTime");
            if (!TextUtils.isEmpty(checkInTime)) {
                checkInTimeText.setText(checkInTime);
            }

            // Draft tags are added to both lists as selected, the same way fillFromJson does, so
            // they show highlighted.
            JSONArray aboutMeArray = jsonObject.getJSONArray("my_tags");
            if (aboutMeArray != null && aboutMeArray.length() > 0) {
                int aboutMeLength = aboutMeArray.length();
                for (int i = 0; i < aboutMeLength; i++) {
                    JSONObject labelJsonObject = aboutMeArray.optJSONObject(i);
                    Label region = new Label();
                    region.id = labelJsonObject.optString("id");
                    region.name = labelJsonObject.optString("name");
                    region.type = labelJsonObject.optString("type");
                    aboutMeAdapter.selectedItems.add(region);
                    aboutMeAdapter.items.add(region);
                }
                aboutMeAdapter.notifyDataSetChanged();
            }
            String roommateSex = jsonObject.optString("roommateSex");
            if (!TextUtils.isEmpty(roommateSex)) {
                roommateSexText.setText(roommateSex);
            }

            JSONArray roommateArray = jsonObject.getJSONArray("roommate_tags");
            if (roommateArray != null && roommateArray.length() > 0) {
                int roommateLength = roommateArray.length();
                for (int i = 0; i < roommateLength; i++) {
                    JSONObject labelJsonObject = roommateArray.optJSONObject(i);
                    Label region = new Label();
                    region.id = labelJsonObject.optString("id");
                    region.name = labelJsonObject.optString("name");
                    region.type = labelJsonObject.optString("type");
                    roommateAdapter.selectedItems.add(region);
                    roommateAdapter.items.add(region);
                }
                roommateAdapter.notifyDataSetChanged();
            }

            String skills = jsonObject.optString("skill");
            if (!TextUtils.isEmpty(skills)) {
                skillView.setIndex(Integer.parseInt(skills) - 1);
            }
            String reduceRent = jsonObject.optString("reduceRent");
            if (!TextUtils.isEmpty(reduceRent)) {
                reduceRentEdit.setText(reduceRent);
            }
            // The description is set without an emptiness check, so a missing my_desc clears the
            // field to the "" that optString returns.
            otherDescEdit.setText(jsonObject.optString("my_desc"));
        } catch (Exception ex) {
            Logger.error("FindRoomActivity", ex.getMessage());
        }
    }


    /************************Activity的生命周期函数************************************/
    @Override
    public int getContentView() {
        return R.layout.activity_find_room;
    }

    @Override
    public void parseURI(Uri uri) {
        // Reads originate, isEdit, editRelease and rent_id from the launching URI; these decide
        // the flow, the edit mode and the JSON that fillFromJson and loadEditData parse.
        originate = uri.getQueryParameter("originate");
        editFlag = uri.getQueryParameter("isEdit");
        editReleaseJson = uri.getQueryParameter("editRelease");
        rentId = uri.getQueryParameter("rent_id");
    }


    /********************* 响应点击事件 **************************/

    public void openLocationPicker() {
        // At most 3 addresses; the picker receives the current count as addressNum, and its result
        // comes back under request code 121 in onActivityResult.
        if (addressLayout.getAddressList().size() < 3) {
            ContentValues params = new ContentValues();
            params.put("originate", 2);
            params.put("addressNum", addressLayout.getAddressList().size());
            Navigator.navigate(this, "selectHouseLocationActivity", params, 121);
        } else {
            ToastUtil.showToast(FindRoomActivity.this, "最多只能添加3个位置");
        }
    }

    /***********************事件回调处理****************************************/
    @Override
    public void onClick(int id) {
        // Title bar parts: 0 leaves the screen, 2 submits just as clickComplete does, and other
        // ids are ignored.
        switch (id) {
            case 0:
                if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                    EventTracker.onEventNumber(57);
                }
                // Outside edit mode a form with no price, address, tag, photo or description
                // closes at once; otherwise the has-house flow posts a HasHouseDraft and closes,
                // while other flows ask through showSaveHintDialog. In edit mode nothing is saved.
                if (TextUtils.isEmpty(editFlag)) {
                    if (priceSeekBar.getProgress() <= 0 && addressLayout.getAddressList().size() <= 0 && aboutMeAdapter.getSelectedItems().size() <= 0 && TextUtils.isEmpty(joinPhotoUrls()) && roommateAdapter.getSelectedItems().size() <= 0 && TextUtils.isEmpty(otherDescEdit.getText().toString().trim())) {
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                            saveRoommateUpdate();
                            finish();
                        } else {
                            showSaveHintDialog();
                        }
                    }
                } else {
                    finish();
                }
                break;
            case 2:
                submitRelease();
                break;
            default:
                break;
        }
    }

    /******************        点击完成按钮的处理，验证，上传图片，上传文件信息      *******************/
    private void submitRelease() {
        // The cached profile decides whether the cover dialog comes first: in the has-house flow
        // when the profile is verified, in the other flow when it is online, and in both only
        // outside edit mode. Any originate other than "1", empty included, takes the no-house
        // path.
        ProfileCache profileCache = new ProfileCache(UserSession.userId);
        UserProfile profile = profileCache.loadProfile();
        if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
            /***有房***/
            EventTracker.onEventNumber(58);
            if (!validateSexAndRoommate(false)) {
                ToastUtil.showToast(FindRoomActivity.this, "红色字体为必填项哦");
            } else {
                if (profile != null && profile.isVerified() && TextUtils.isEmpty(editFlag)) {
                    showCoverDialog(0);
                } else {
                    submitHasHouseRelease();
                    // The loading dialog appears after the request is posted; the posted and
                    // failed handlers for RentOut and RentIn dismiss it.
                    showLoading();
                }
            }
        } else {
            /***无房***/
            if (validateForm(false)) {
                if (profile != null && profile.isOnline() && TextUtils.isEmpty(editFlag)) {
                    showCoverDialog(1);
                } else {
                    submitNoHouseRelease();
                    showLoading();
                }
            } else {
                ToastUtil.showToast(FindRoomActivity.this, "红色字体为必填项哦");
            }
        }
    }

    /**
     * @param status 0是有房的，1是无房的
     */
    private void showCoverDialog(final int status) {
        // Builds a title-less two-button dialog whose text depends on status; both button
        // listeners receive status and the dialog.
        final Dialog dialog = new Dialog(FindRoomActivity.this);
        // requestFeature has to be called before content is set on the window, so the title is
        // removed before setContentView below.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View releaseSubmitDialog = LayoutInflater.from(FindRoomActivity.this).inflate(R.layout.dialog_release_submit, null);
        TextView tipText = (TextView) releaseSubmitDialog.findViewById(R.id.titleTv);
        if (status == 0) {
            tipText.setText(getResources().getString(R.string.has_house_release_cover_tip));
        } else {
            tipText.setText(getResources().getString(R.string.no_house_release_cover_tip));
        }
        Button leftButton = (Button) releaseSubmitDialog.findViewById(R.id.leftBtn);
        Button rightButton = (Button) releaseSubmitDialog.findViewById(R.id.rightBtn);
        leftButton.setOnClickListener(new FindRoomSubmitSaveClickListener(this, status, dialog));
        rightButton.setOnClickListener(new FindRoomChoiceClickListener(this, status, dialog));
        dialog.setContentView(releaseSubmitDialog);
        dialog.show();
    }

    /*** 提交无房时发布的内容 ***/
    final void submitNoHouseRelease() {
        RentInRequest owner = new RentInRequest();
        owner.userId = UserSession.userId;
        owner.imgUrls = joinPhotoUrls();
        owner.birthday = birthdayText.getText().toString().trim();
        owner.xingzuo = constellationCode();
        owner.sex = sexCode();
        owner.industry = industryCode();
        // The rent text goes back to a number string: 面议 becomes "0" and 5500+ becomes "5501", the
        // values fillReleaseDetail maps to those texts; other text is sent as shown.
        String rentAmount = rentText.getText().toString().trim();
        if (!TextUtils.isEmpty(rentAmount)) {
            if (rentAmount.equals("面议")) {
                rentAmount = "0";
            } else if (rentAmount.equals("5500+")) {
                rentAmount = "5501";
            }
        }
        owner.price = rentAmount;
        owner.locations = addressLayout.getAddressList();
        owner.stayTime = checkInTimeText.getText().toString().trim();
        // Tags are sent as comma-joined names rather than ids, so labels typed by the user, which
        // carry an empty id, are included.
        owner.myTags = joinLabelNames(aboutMeAdapter);
        String roommateSex = roommateSexText.getText().toString().trim();
        // Roommate sex 男 sends "1", 女 sends "2", and anything else, 不限 or empty, sends "0".
        if (roommateSex.equals("男")) {
            owner.requireSex = "1";
        } else if (roommateSex.equals("女")) {
            owner.requireSex = "2";
        } else {
            owner.requireSex = "0";
        }
        owner.roommateTags = joinLabelNames(roommateAdapter);
        owner.skill = skillView.getSelectId();
        owner.myDesc = otherDescEdit.getText().toString().trim();
        EventBus.getDefault().post(owner);
    }

    /*****有房时，上传个人信息和对室友的期望等信息***/
    final void submitHasHouseRelease() {
        // Sends personal details, tags, roommate wishes, skill, prefer money and description;
        // unlike the no-house request it carries no photos, price, locations or check-in time.
        RentOutRequest listing = new RentOutRequest();
        listing.userId = UserSession.userId;
        listing.birthday = birthdayText.getText().toString().trim();
        listing.xingzuo = constellationCode();
        listing.sex = sexCode();
        listing.industry = industryCode();
        listing.myTags = joinLabelNames(aboutMeAdapter);
        String roommateSex = roommateSexText.getText().toString().trim();
        if (roommateSex.equals("男")) {
            listing.requireSex = "1";
        } else if (roommateSex.equals("女")) {
            listing.requireSex = "2";
        } else {
            listing.requireSex = "0";
        }
        listing.roommateTags = joinLabelNames(roommateAdapter);
        listing.skill = skillView.getSelectId();
        listing.preferMoney = reduceRentEdit.getText().toString().trim();
        listing.myDesc = otherDescEdit.getText().toString().trim();
        EventBus.getDefault().post(listing);
    }

    /*** 把标签都拼成字符串（,号分割）***/
    private String joinLabelNames(LabelAdapter adapter) {
        // Joins the selected label names with commas and cuts the trailing one: names a and b give
        // "a,b", and no selection gives "".
        StringBuffer stringBuffer = new StringBuffer();
        if (adapter.getSelectedItems().size() > 0) {
            for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                stringBuffer.append(adapter.getSelectedItems().get(i).name);
                stringBuffer.append(",");
            }
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
        }
        Logger.error("----------", adapter.getClass().getName() + "标签拼接后的字符串是：" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Goes from the displayed name back to its key by scanning the map entries; an empty or
     * unknown name gives "". If two keys shared a name, the first in HashMap iteration order would
     * be returned.
     */
    private String constellationCode() {
        String userSetName = constellationText.getText().toString().trim();
        if (!TextUtils.isEmpty(userSetName)) {
            if (constellationMap.containsValue(userSetName)) {
                for (Map.Entry<String, String> entry : constellationMap.entrySet()) {
                    if (entry.getValue().equals(userSetName)) {
                        return entry.getKey();
                    }
                }
            }
        }
        return "";
    }

    private String industryCode() {
        String userSetName = industryText.getText().toString().trim();
        if (!TextUtils.isEmpty(userSetName)) {
            if (industryMap.containsValue(userSetName)) {
                for (Map.Entry<String, String> entry : industryMap.entrySet()) {
                    if (entry.getValue().equals(userSetName)) {
                        return entry.getKey();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Unlike getSex, an unset or unknown sex gives "0" here rather than "".
     */
    private String sexCode() {
        String userSetName = sexText.getText().toString().trim();
        if (!TextUtils.isEmpty(userSetName)) {
            if (userSetName.equals("男")) {
                return "1";
            } else if (userSetName.equals("女")) {
                return "2";
            }
        }
        return "0";
    }

    /***检查必填项，并据此设置“完成”label的颜色***/
    final boolean validateForm(boolean fromLocal) {
        // Required in the no-house flow: sex, at least one photo with a url, one address, check-in
        // time and roommate sex. With fromLocal false, empty fields also get the required colour
        // on their hint or, for photos, on titleTipText; with true only the complete text is
        // recoloured, which is how the photo and load callbacks call it.
        boolean valid = true;
        // joinPhotoUrls skips photos with neither url nor uploadedUrl, so such a photo does not
        // yet satisfy the photo requirement.
        String imgs = joinPhotoUrls();
        String sex = sexText.getText().toString().trim();
        int addressNum = addressLayout.getAddressList().size();
        String checkInTime = checkInTimeText.getText().toString().trim();
        String roommateSex = roommateSexText.getText().toString().trim();
        if (TextUtils.isEmpty(sex) || TextUtils.isEmpty(imgs) || addressNum <= 0 || TextUtils.isEmpty(checkInTime) || TextUtils.isEmpty(roommateSex)) {
            valid = false;
            if (!fromLocal) {
                if (TextUtils.isEmpty(imgs)) {
                    titleTipText.setTextColor(Color.parseColor("#FF5A5F"));
                }
                if (TextUtils.isEmpty(sex)) {
                    sexText.setHintTextColor(Color.parseColor("#FF5A5F"));
                }
                if (TextUtils.isEmpty(checkInTime)) {
                    checkInTimeText.setHintTextColor(Color.parseColor("#FF5A5F"));
                }
                if (TextUtils.isEmpty(roommateSex)) {
                    roommateSexText.setHintTextColor(Color.parseColor("#FF5A5F"));
                }
            }
        }
        // The complete text turns to the required colour when the form is valid and grey
        // otherwise.
        if (valid) {
            rightText.setTextColor(Color.parseColor("#FF5A5F"));
        } else {
            rightText.setTextColor(Color.parseColor("#898989"));
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        // Only the add-location text is registered with this listener, in initView.
        switch (view.getId()) {
            case R.id.addLocationTv:
                openLocationPicker();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 4 is the album opened by openAlbum, 5 the camera opened by openCamera,
        // 121 the location picker from openLocationPicker, plus REQUEST_CODE_GALLERY_FULL_IMAGE
        // and REQUEST_CODE_CAMERA.
        switch (requestCode) {
            case 4:
                if (data != null) {
                    FileInputStream stream = null;
                    // 图片的相对路径
                    String cacheImagePath = null;
                    // 图片的uri
                    Uri imageUri = null;
                    List<Uri> images = new ArrayList<>();
                    List<ImageUploader.UploadTask> uploadItems = new ArrayList<ImageUploader.UploadTask>();
                    // The album returns a DataCache key rather than the list itself; the list of
                    // file paths is loaded by that key.
                    String imageDataId = data.getStringExtra("image_data");
                    if (imageDataId != null) {
                        List<String> cachedImages = (List<String>) DataCache.load(imageDataId, true);
                        if (cachedImages != null) {
                            for (int i = 0; i < cachedImages.size(); i++) {
                                cacheImagePath = cachedImages.get(i);
                                if (cacheImagePath != null) {
                                    try {
                                        File file = new File(cacheImagePath);
                                        stream = new FileInputStream(file);
                                        int fileSize = stream.available();
                                        if (!cacheImagePath.startsWith("file://")) {
                                            cacheImagePath = "file://" + cacheImagePath;
                                        }
                                        // Integer division by 1000 decides: 500,000 bytes gives
                                        // 500 and the URI is used as it is, while 1,000,000 bytes
                                        // or more (1000 and up), or a reported size of 0, go
                                        // through fixImageOrientation.
                                        if (fileSize > 0 && fileSize / 1000 < 1000) {
                                            imageUri = Uri.parse(cacheImagePath);
                                        } else {
                                            imageUri = ImageUtils.fixImageOrientation(Uri.parse(cacheImagePath));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A file that cannot be opened yields a null URI, and the
                                        // continue below skips it.
                                        imageUri = null;
                                    }
                                    if (imageUri == null) {
                                        continue;
                                    }
                                    images.add(imageUri);
                                    ImageUploader.UploadTask uploadItem = new ImageUploader.UploadTask();
                                    // The id is built from a generated id plus the loop index i.
                                    uploadItem.id = CommonUtils.generateId() + i;
                                    uploadItem.uri = imageUri;
                                    uploadItems.add(uploadItem);
                                    addPhoto(uploadItem);
                                }
                            }
                        }
                        // Every task still without a url gets a local path, from UriPathUtils or
                        // else the URI's own path, before the grid is refreshed.
                        for (int i = 0; i < photoItems.size(); i++) {
                            ImageUploader.UploadTask uploadTask = photoItems.get(i);
                            if (uploadTask.url == null) {
                                String assetName = UriPathUtils.getPath(this, uploadTask.uri);
                                if (assetName == null) {
                                    assetName = uploadTask.uri.getPath();
                                }
                                uploadTask.path = assetName;
                            }
                        }
                        showPhotos(photoItems);
                        // Only the tasks from this result are uploaded; the older ones in
                        // photoItems are not sent again.
                        uploader.uploadAll(uploadItems);
                        noPicLayout.setVisibility(View.GONE);
                        photoGridLayout.setVisibility(View.VISIBLE);
                        validateForm(true);
                    }
                }
                break;
            case 5:
                if (cameraUri != null && !TextUtils.isEmpty(UriPathUtils.getPath(this, cameraUri))) {
                    File file = new File(UriPathUtils.getPath(this, cameraUri));
                    // openCamera creates the target file before the camera runs, so an empty file
                    // means nothing was captured; it is deleted and cameraUri cleared.
                    if (file.length() == 0) {
                        file.delete();
                        cameraUri = null;
                    } else {
                        cameraUri = ImageUtils.fixImageOrientation(cameraUri);
                        if (noPicLayout.getVisibility() == View.VISIBLE) {
                            noPicLayout.setVisibility(View.GONE);
                            photoGridLayout.setVisibility(View.VISIBLE);
                        }
                        // The scan broadcast lets the media store pick up the new picture.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(cameraUri);
                        sendBroadcast(intent);

                        List<ImageUploader.UploadTask> uploadItems = new ArrayList<ImageUploader.UploadTask>();
                        ImageUploader.UploadTask imageItem = new ImageUploader.UploadTask();
                        imageItem.id = CommonUtils.generateId();
                        imageItem.uri = cameraUri;
                        uploadItems.add(imageItem);
                        addPhoto(imageItem);
                        for (int i = 0; i < photoItems.size(); i++) {
                            ImageUploader.UploadTask imageUploadItem = photoItems.get(i);
                            if (imageUploadItem.url == null) {
                                String assetName = UriPathUtils.getPath(this, imageUploadItem.uri);
                                if (assetName == null) {
                                    assetName = imageUploadItem.uri.getPath();
                                }
                                imageUploadItem.path = assetName;
                            }
                        }
                        showPhotos(photoItems);
                        // Without a network each new task is reported to the grid as failed
                        // through onUploadFinished, and a toast gives the reason.
                        if (NetworkUtils.isNetworkConnected()) {
                            uploader.uploadAll(uploadItems);
                        } else {
                            for (int i = 0; i < uploadItems.size(); i++) {
                                photoGridView.onUploadFinished(uploadItems.get(i).path, false, "上传图片失败：网络没连上，请连接网络");
                            }
                            ToastUtil.showToast(FindRoomActivity.this, "上传图片失败：网络没连上，请连接网络");
                        }
                        validateForm(true);
                    }
                }
                break;
            case 121:
                // A result counts only when it carries a non-empty location text; the other extras
                // are copied as they come.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("location"))) {
                    LocationItem album = new LocationItem();
                    album.xiaoquId = data.getStringExtra("xiaoqu_id");
                    album.lat = data.getStringExtra("lat");
                    album.lng = data.getStringExtra("lng");
                    album.address = data.getStringExtra("location");
                    addressLayout.addLocation(album);
                    addLocationText.setTextColor(Color.parseColor("#9B9B9B"));
                    // Once 3 addresses exist the add text is hidden, matching the cap in
                    // openLocationPicker.
                    if (addressLayout.getAddressList().size() >= 3) {
                        addLocationText.setVisibility(View.GONE);
                    }
                }
                break;
            case REQUEST_CODE_GALLERY_FULL_IMAGE:
                if (data != null) {
                    try {
                        String imageDataId = data.getStringExtra("image_data");
                        if (imageDataId != null) {
                            // The full-image screen returns two DataCache keys, one for the
                            // updated list and one for the removed items; the grid drops the
                            // removed items and redraws from its own list. Any exception here is
                            // swallowed.
                            List<ImageUploader.UploadTask> updatedImagesCache = (List<ImageUploader.UploadTask>) DataCache.load(imageDataId, true);
                            ImageUploader.UploadTask image;
                            for (int i = 0; i < updatedImagesCache.size(); i++) {
                                image = updatedImagesCache.get(i);
                                // Placeholder entries and images that already have a url are
                                // skipped; the rest get a local path.
                                if (image.url == null && !image.placeholder) {
                                    String assetName = UriPathUtils.getPath(this, image.uri);
                                    if (assetName == null) {
                                        assetName = image.uri.getPath();
                                    }
                                    image.path = assetName;
                                }
                            }
                            String deletedId = data.getStringExtra("image_delete");
                            List<ImageUploader.UploadTask> removedImagesCache = (List<ImageUploader.UploadTask>) DataCache.load(deletedId, true);
                            photoGridView.photos.removeAll(removedImagesCache);
                            showPhotos(photoGridView.photos);
                            // A size of one or less is treated as no photo, so the empty-photo
                            // layout is shown again.
                            if (photoGridView.photos.size() <= 1) {
                                photoGridLayout.setVisibility(View.GONE);
                                noPicLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                // The camera request belongs to the photo grid itself and is passed straight on to it.
                photoGridView.handleActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the list to the grid; a null grid or a null list is ignored.
     */
    public void showPhotos(List<ImageUploader.UploadTask> uploadItems) {
        if (photoGridView != null) {
            if (uploadItems != null) {
                photoGridView.setPhotos(uploadItems);
            }
        }
    }

    /**
     * Appends a task, first removing a placeholder if it is the last entry, so a new photo takes
     * the place of a trailing placeholder; a null list is recreated first.
     */
    public void addPhoto(ImageUploader.UploadTask image) {
        if (image != null) {
            if (photoItems == null) {
                photoItems = new ArrayList<>();
            }
            if (photoItems.size() > 0 && photoItems.get(photoItems.size() - 1).placeholder) {
                photoItems.remove(photoItems.size() - 1);
            }
            photoItems.add(image);
        }
    }

    /*****
     * 把列表中的照片通过“|”拼接，（图片的路径）
     */
    private String joinPhotoUrls() {
        // Joins the grid's photos with '|', taking uploadedUrl when set and url otherwise and
        // skipping entries with neither: an uploaded u1, a stored u2 and a pending photo give
        // "u1|u2".
        String urls = "";
        if (photoGridView != null && photoGridView.photos != null) {
            int size = photoGridView.photos.size();
            ImageUploader.UploadTask imageItem;
            for (int i = 0; i < size; i++) {
                if (photoGridView != null) {
                    if (photoGridView.photos != null) {
                        if (photoGridView.photos.get(i) != null) {
                            imageItem = photoGridView.photos.get(i);
                            if (imageItem != null) {
                                if (!TextUtils.isEmpty(imageItem.uploadedUrl)) {
                                    urls += imageItem.uploadedUrl + "|";
                                } else if (!TextUtils.isEmpty(imageItem.url)) {
                                    urls += imageItem.url + "|";
                                }
                            }
                        }
                    }
                }
            }
            // The trailing '|' is cut; an empty grid gives "".
            if (urls.endsWith("|")) {
                urls = urls.substring(0, urls.length() - 1);
            }
        }
        return urls;
    }

    /***
     * 点击添加图片的处理逻辑
     */
    public void clickaddPhotos(View view) {
        // Clears the required colour that validateForm may have put on titleTipText.
        titleTipText.setTextColor(Color.parseColor("#FFFFFF"));
        //弹出相应的对话框
        showAddPhotoDialog();
    }

    /***
     * 弹出相应的对话框
     */
    private void showAddPhotoDialog() {
        // Offers camera and album, each handled by a listener that receives this activity and the
        // dialog.
        final Dialog datadialog = new AlertDialog.Builder(this).create();
        datadialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        datadialog.show();
        //得到加载dialog布局界面
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_add_pic, null);
        // The content view is set after show() because AlertDialog builds its own content when
        // first shown, which would replace a layout set earlier.
        datadialog.setContentView(v);
        TextView photoTv = (TextView) v.findViewById(R.id.photoTv);
        TextView albumTv = (TextView) v.findViewById(R.id.albumTv);
        photoTv.setOnClickListener(new FindRoomCameraClickListener(this, datadialog));
        albumTv.setOnClickListener(new FindRoomAlbumClickListener(this, datadialog));
    }

    /*****
     * 打开相册
     */
    final void openAlbum() {
        // External storage must be mounted; otherwise a toast asks for an SD card and the album is
        // not opened.
        String sdcardState = Environment.getExternalStorageState();
        if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(FindRoomActivity.this, getResources().getString(R.string.insert_sdcard));
            return;
        }
        try {
            ContentValues values = new ContentValues();
            // photoCount and photoRemain share a limit of 6. With the empty layout showing, the
            // count is 0; otherwise one grid entry is left out of the count: 4 entries give count
            // 3 and remain 3.
            if (noPicLayout.getVisibility() == View.VISIBLE) {
                values.put("photoCount", 0);
                values.put("photoRemain", 6);
            } else {
                values.put("photoCount", photoGridView.photos.size() - 1);
                values.put("photoRemain", 6 - (photoGridView.photos.size() - 1));
            }
            values.put("max_num_toast", "最多只能上传%s张图片");
            values.put("RequestSetSendBtnName", "发送照片");
            values.put("extra_open_anim_in", R.anim.activity_push_up_in);
            values.put("from_id", 2001);
            // The album's result returns under request code 4.
            Navigator.navigate(FindRoomActivity.this, "gmacsAlbumActivity", values, 4);
        } catch (Exception e) {
            Logger.debug("LeaseActivity", e.getMessage());
        }
    }

    /*****
     * 打开相机
     */
    final void openCamera() {
        try {
            // Creates the target directory if needed and an empty temp file named after the
            // current time; the camera writes there through EXTRA_OUTPUT and returns under request
            // code 5. Any failure only prints a trace, and no camera opens.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File dir = new File(LeaseActivity.dcimPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 本地文件名称，以当前时间命名
            File pictureFile = File.createTempFile("" + dateFormat.format(new Date()), ".jpg", dir);
            cameraUri = Uri.fromFile(pictureFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraIntent, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at year index 25 on the same 1970-based scale, month and day index 0; existing text
     * y-m-d gives the indexes y-1970, m-1 and d-1. The dialog is kept after the first open, and
     * parse errors only print a trace.
     */
    public void showBirthdayDialog(View view) {
        try {
            if (birthdayDialog == null) {
                int selectedAgeIndex = 25;
                int selectedMonthIndex = 0;
                int selectedDayIndex = 0;
                if (!TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
                    String[] birthdayArray = birthdayText.getText().toString().trim().split("-");
                    selectedAgeIndex = Integer.parseInt(birthdayArray[0]) - 1970;
                    selectedMonthIndex = Integer.parseInt(birthdayArray[1]) - 1;
                    selectedDayIndex = Integer.parseInt(birthdayArray[2]) - 1;
                }
                birthdayDialog = new BirthdayDialog(this, new FindRoomAgeSelectListener(this), selectedAgeIndex, selectedMonthIndex, selectedDayIndex);
            }
            birthdayDialog.showBirthdayDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConstellation(View view) {
        // The starting index is the position of the current text in constellationNames, 0 when the
        // text is empty or not found.
        if (constellationNames != null && constellationNames.length > 0) {
            int selectedConstellationIndex = 0;
            for (int i = 0; i < constellationNames.length; i++) {
                if (!TextUtils.isEmpty(constellationText.getText().toString().trim())) {
                    if (constellationText.getText().toString().trim().equals(constellationNames[i])) {
                        selectedConstellationIndex = i;
                    }
                }
            }
            try {
                new WheelPickerDialog(FindRoomActivity.this, null, null, constellationNames, new FindRoomSingleValueListener(this), selectedConstellationIndex).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The has-house flow requires only sex and roommate sex. With fromLocal false the empty ones
     * get the required hint colour, and the complete text is recoloured either way.
     */
    final boolean validateSexAndRoommate(boolean fromLocal) {
        boolean valid = true;
        if (TextUtils.isEmpty(sexText.getText().toString().trim()) || TextUtils.isEmpty(roommateSexText.getText().toString().trim())) {
            valid = false;
        }
        if (!fromLocal) {
            if (TextUtils.isEmpty(sexText.getText().toString().trim())) {
                sexText.setHintTextColor(Color.parseColor("#FF5A5F"));
            }
            if (TextUtils.isEmpty(roommateSexText.getText().toString().trim())) {
                roommateSexText.setHintTextColor(Color.parseColor("#FF5A5F"));
            }
        }
        if (valid) {
            rightText.setTextColor(Color.parseColor("#FF5A5F"));
        } else {
            rightText.setTextColor(Color.parseColor("#898989"));
        }
        return valid;
    }

    public void setSex(View view) {
        try {
            int selectedGenderIndex = 0;
            // The index is 1 only when the text is 女; 男, empty or any other text starts at 0,
            // matching the option order 男, 女.
            if (TextUtils.isEmpty(sexText.getText().toString().trim()) || !sexText.getText().toString().trim().equals("男")) {
                if ((!TextUtils.isEmpty(sexText.getText().toString().trim()))) {
                    if (sexText.getText().toString().trim().equals("女")) {
                        selectedGenderIndex = 1;
                    }
                }
            }
            new WheelPickerDialog(FindRoomActivity.this, null, null, new String[]{"男", "女"}, new FindRoomTypeSelectListener(this), selectedGenderIndex).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Options are the map's values in HashMap key order, and the starting index is where the
     * current text appears in that order, 0 if it is absent; industryCode later maps the shown
     * name back to its code.
     */
    public void setIndustry(View view) {
        if (industryMap != null && industryMap.size() > 0) {
            int selectedIndustryIndex = 0;
            int position = 0;
            String[] industries = new String[industryMap.size()];
            for (String key : industryMap.keySet()) {
                industries[position++] = industryMap.get(key);
                if (industryMap.get(key).equals(industryText.getText().toString().trim())) {
                    selectedIndustryIndex = position - 1;
                }
            }
            new WheelPickerDialog(FindRoomActivity.this, null, null, industries, new FindRoomFieldSelectListener(this), selectedIndustryIndex).show();
        }
    }

    /**********************          加载数据和网络请求      ***********************************/

    private void loadData() {
        // FindRoomDataLoader runs on a new background thread, so it must not touch views directly.
        new Thread(new FindRoomDataLoader(this)).start();
    }

    /*********************** 网络请求完成后的响应和数据更新**************************/
    public void onEventMainThread(MyTagsLoaded resource) {
        /***请求我的标签返回***/
        aboutMeAdapter.updateItems(resource.items);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the adapters can be
     * updated directly.
     */
    public void onEventMainThread(RoommateTagsLoaded resource) {
        /***请求室友标签返回***/
        roommateAdapter.updateItems(resource.items);
    }

    public void onEventMainThread(RoommateTagsFailed resource) {
    }

    /**
     * Closes the screen held in LeaseActivity.activity with RESULT_OK when that reference is set,
     * before this screen's own handling below.
     */
    public void onEventMainThread(RentOutPosted data) {
        dismissLoading();
        EventTracker.onEventNumber(63);
        if (LeaseActivity.activity != null) {
            LeaseActivity.activity.setResult(RESULT_OK);
            LeaseActivity.activity.finish();
        }
        // Only an edit in the has-house flow shows a toast and closes. Otherwise a PostsChanged and a
        // Published marked "1" are broadcast before closing.
        if (!TextUtils.isEmpty(editFlag) && originate.equals("1")) {
            ToastUtil.showToast(FindRoomActivity.this, "发布成功");
            finish();
        } else {
            EventBus.getDefault().post(new PostsChanged());
            Published room = new Published();
            room.releaseType = "1";
            room.noticeNum = data.noticeNum;
            EventBus.getDefault().post(room);
            finish();
        }
    }

    /**
     * The form stays open with its input; the loading dialog is dismissed and the event's message
     * shown.
     */
    public void onEventMainThread(RentOutFailed data) {
        dismissLoading();
        ToastUtil.showToast(FindRoomActivity.this, data.message);
    }

    /**
     * No-house counterpart of RentOutPosted: an edit shows a toast, sets RESULT_OK and closes; a
     * new post broadcasts PostsChanged and a Published marked "2" with the notice number before
     * closing.
     */
    public void onEventMainThread(RentInPosted data) {
        dismissLoading();
        EventTracker.onEventNumber(63);
        if (!TextUtils.isEmpty(editFlag) && originate.equals("2")) {
            ToastUtil.showToast(FindRoomActivity.this, "发布成功");
            setResult(RESULT_OK);
            finish();
        } else {
            EventBus.getDefault().post(new PostsChanged());
            Published room = new Published();
            room.releaseType = "2";
            room.noticeNum = data.noticeNum;
            EventBus.getDefault().post(room);
            finish();
        }
    }

    public void onEventMainThread(RentInFailed data) {
        dismissLoading();
        ToastUtil.showToast(FindRoomActivity.this, data.message);
    }

    @Override
    public void onBackPressed() {
        // Back checks more fields than title part 0: check-in time, roommate sex and rent
        // reduction must also be empty for a silent close. Other input is handled the same way:
        // the has-house flow posts a HasHouseDraft and closes, the others ask. In edit mode it
        // closes at once.
        if (TextUtils.isEmpty(editFlag)) {
            String imgUrls = joinPhotoUrls();
            if (TextUtils.isEmpty(imgUrls) && priceSeekBar.getProgress() <= 0 && addressLayout.getAddressList().size() <= 0 && TextUtils.isEmpty(checkInTimeText.getText().toString().trim()) && aboutMeAdapter.getSelectedItems().size() <= 0 && TextUtils.isEmpty(roommateSexText.getText().toString().trim()) && roommateAdapter.getSelectedItems().size() <= 0 && TextUtils.isEmpty(reduceRentEdit.getText().toString().trim()) && TextUtils.isEmpty(otherDescEdit.getText().toString().trim())) {
                finish();
            } else {
                if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                    saveRoommateUpdate();
                    finish();
                } else {
                    showSaveHintDialog();
                }
            }
        } else {
            finish();
        }
    }

    /***
     * 把填写的内容直接拉取出来，存进草稿中
     ****/
    final void saveDraft() {
        try {
            // Posts a NoHouseDraft with the raw rent text and the selected Label objects rather
            // than joined names; this method writes nothing itself, and an exception is only
            // logged.
            NoHouseDraft article = new NoHouseDraft();
            article.userId = UserSession.userId;
            article.imgUrls = joinPhotoUrls();
            article.price = rentText.getText().toString().trim();
            article.locations = addressLayout.getAddressList();
            article.checkInTime = checkInTimeText.getText().toString().trim();
            article.myTags = aboutMeAdapter.getSelectedItems();
            article.roommateSex = roommateSexText.getText().toString().trim();
            article.roommateTags = roommateAdapter.getSelectedItems();
            article.skill = skillView.getSelectId();
            article.myDesc = otherDescEdit.getText().toString().trim();
            EventBus.getDefault().post(article);
        } catch (Exception e) {
            Logger.error("FindRoomActivity", "保存数据到文件异常");
        }
    }

    /** 有房时，更新**/
    final void saveRoommateUpdate() {
        // Has-house counterpart of saveDraft: photos, tags, roommate sex, skill, rent reduction
        // and description, posted as a HasHouseDraft with the Label lists.
        HasHouseDraft roommateUpdate = new HasHouseDraft();
        roommateUpdate.userId = UserSession.userId;
        roommateUpdate.imgUrls = joinPhotoUrls();
        roommateUpdate.myTags = aboutMeAdapter.getSelectedItems();
        roommateUpdate.roommateSex = roommateSexText.getText().toString().trim();
        roommateUpdate.roommateTags = roommateAdapter.getSelectedItems();
        roommateUpdate.skill = skillView.getSelectId();
        roommateUpdate.reduceRent = reduceRentEdit.getText().toString().trim();
        roommateUpdate.myDesc = otherDescEdit.getText().toString().trim();
        EventBus.getDefault().post(roommateUpdate);
    }

    /**
     * "2" asks for my-tag suggestions and "3" for roommate ones; num is the free slots below 10,
     * and exclude lists the selected ids: 4 selected, with ids 3 and 7 and two without ids, give
     * num "6" and exclude "3,7". Only "2" checks the cap here; getRoommateNewLabel checks it
     * before asking for "3".
     */
    final void postLabelRequest(String position) {
        if (!TextUtils.isEmpty(position) && position.equals("2")) {
            if (aboutMeAdapter.getSelectedItems().size() < 10) {
                MyTagsRequest param = new MyTagsRequest();
                param.type = "2";
                param.num = String.valueOf(10 - aboutMeAdapter.getSelectedItems().size());
                param.exclude = joinLabelIds(aboutMeAdapter);
                EventBus.getDefault().post(param);
            }
        } else if (!TextUtils.isEmpty(position) && position.equals("3")) {
            RoommateTagsRequest param = new RoommateTagsRequest();
            param.type = "3";
            param.num = String.valueOf(10 - roommateAdapter.getSelectedItems().size());
            param.exclude = joinLabelIds(roommateAdapter);
            EventBus.getDefault().post(param);
        }
    }

    /*** 把已选标签的id拼成字符串（,号分割）***/
    private String joinLabelIds(LabelAdapter adapter) {
        // Labels with an empty id, such as those typed by the user, are left out: ids 3, empty and
        // 7 give "3,7".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
            String id = adapter.getSelectedItems().get(i).id;
            if (!TextUtils.isEmpty(id)) {
                stringBuffer.append(id);
                stringBuffer.append(",");
            }
        }
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }




    /**
     * labelTarget is set before the cap check, so it changes even when the dialog is refused.
     */
    public void addMyLabel(View view) {
        EventTracker.onEventNumber(59);
        labelTarget = 1;
        if (aboutMeAdapter.getSelectedItems().size() < 10) {
            showAddLabelDialog();
        } else {
            ToastUtil.showToast(FindRoomActivity.this, "最多只能添加10个标签");
        }
    }

    /**
     * labelTarget 2 marks the roommate grid as the target; as in addMyLabel it is set before the
     * cap check.
     */
    public void addRoommateLabel(View view) {
        EventTracker.onEventNumber(61);
        labelTarget = 2;
        if (roommateAdapter.getSelectedItems().size() < 10) {
            showAddLabelDialog();
        } else {
            ToastUtil.showToast(FindRoomActivity.this, "最多只能添加10个标签");
        }
    }

    /**
     * Fetches another batch of about-me suggestions unless 10 are already selected.
     */
    public void getMyNewLabel(View view) {
        EventTracker.onEventNumber(60);
        if (aboutMeAdapter.getSelectedItems().size() < 10) {
            postLabelRequest("2");
        } else {
            ToastUtil.showToast(FindRoomActivity.this, "最多只能添加10个标签");
        }
    }

    public void getRoommateNewLabel(View view) {
        EventTracker.onEventNumber(62);
        if (roommateAdapter.getSelectedItems().size() < 10) {
            postLabelRequest("3");
        } else {
            ToastUtil.showToast(FindRoomActivity.this, "最多只能添加10个标签");
        }
    }

    /**
     * Reached when the user leaves a flow other than has-house with input outside edit mode.
     */
    private void showSaveHintDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dataView = LayoutInflater.from(this).inflate(R.layout.dialog_save_data_hint, null);
        Button leftButton = (Button) dataView.findViewById(R.id.leftBtn);
        Button rightButton = (Button) dataView.findViewById(R.id.rightBtn);
        leftButton.setOnClickListener(new FindRoomDiscardClickListener(this, dialog));
        // The left button discards the draft and the right one saves it, as in LeaseActivity. Both
        // listeners receive the dialog so they can dismiss it.
        rightButton.setOnClickListener(new FindRoomActionClickListener(this, dialog));
        dialog.setContentView(dataView);
        dialog.show();
    }

    /**
     * 得到uri然后，通过uri来得到路径
     */
    public void handlePhotoUri(Uri cameraUri) {
        // Same steps as the camera branch of onActivityResult but for a given URI; the parameter
        // shadows the cameraUri field, which stays unchanged, and the oriented URI is kept in a
        // local.
        if (!TextUtils.isEmpty(UriPathUtils.getPath(this, cameraUri))) {
            File file = new File(UriPathUtils.getPath(this, cameraUri));
            if (file.length() == 0) {
                file.delete();
            } else {
                Logger.error("----------", cameraUri.toString());
                Uri newUri = ImageUtils.fixImageOrientation(cameraUri);
                if (noPicLayout.getVisibility() == View.VISIBLE) {
                    noPicLayout.setVisibility(View.GONE);
                    photoGridLayout.setVisibility(View.VISIBLE);
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(newUri);
                sendBroadcast(intent);
                List<ImageUploader.UploadTask> uploadItems = new ArrayList<ImageUploader.UploadTask>();
                /* 创建图片上传模型 */
                ImageUploader.UploadTask imageItem = new ImageUploader.UploadTask();
                imageItem.id = CommonUtils.generateId();
                imageItem.uri = newUri;
                uploadItems.add(imageItem);
                addPhoto(imageItem);
                for (int i = 0; i < photoItems.size(); i++) {
                    ImageUploader.UploadTask imageUploadItem = photoItems.get(i);
                    if (imageUploadItem.url == null) {
                        String assetName = UriPathUtils.getPath(this, imageUploadItem.uri);
                        if (assetName == null) {
                            assetName = imageUploadItem.uri.getPath();
                        }
                        imageUploadItem.path = assetName;
                    }
                }
                showPhotos(photoItems);
                if (NetworkUtils.isNetworkConnected()) {
                    uploader.uploadAll(uploadItems);
                } else {
                    for (int i = 0; i < uploadItems.size(); i++) {
                        photoGridView.onUploadFinished(uploadItems.get(i).path, false, "上传图片失败：网络没连上，请连接网络");
                    }
                    ToastUtil.showToast(FindRoomActivity.this, "上传图片失败：网络没连上，请连接网络");
                }
            }
        }
    }

    /**
     * A new LoadingDialog is built on each call and replaces the field; dismissLoading dismisses
     * whichever one is stored and clears it.
     */
    final void showLoading() {
        LoadingLayout loadingLayout = (LoadingLayout) LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setBackgroundResource(R.color.colorHalfTranslucent);
        loadingDialog.setContentView(loadingLayout);
        loadingDialog.setGravity(Gravity.CENTER);
        loadingDialog.setOnDismissListener(new FindRoomDialogDismissListener(this));
        loadingLayout.setPageState(0);
        loadingDialog.show();
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /*** 用服务器返回的房源数据填充界面***/
    public void onEventMainThread(FindRoomEditLoaded data) {
        // Fills the form from server data in this order: photos, cached profile, price, addresses,
        // check-in time, my tags, then releaseInfo and loadEditData, roommate sex and tags, skill
        // and description, and finally new label requests so their exclude lists include the
        // loaded tags. loadEditData runs after loadUserInfo, so its non-empty values replace the
        // profile's.
        if (data != null) {

            if (!TextUtils.isEmpty(data.images)) {
                noPicLayout.setVisibility(View.GONE);
                photoGridLayout.setVisibility(View.VISIBLE);
                if (data.images.contains("|")) {
                    String[] urlArray = data.images.split("\\|");
                    List<ImageUploader.UploadTask> urlList = new ArrayList<>();
                    for (int i = 0; i < urlArray.length; i++) {
                        ImageUploader.UploadTask imageItem = new ImageUploader.UploadTask();
                        imageItem.url = urlArray[i];
                        imageItem.state = 3;
                        addPhoto(imageItem);
                    }
                    showPhotos(photoItems);
                } else {
                    List<ImageUploader.UploadTask> urlList = new ArrayList<>();
                    ImageUploader.UploadTask imageItem = new ImageUploader.UploadTask();
                    imageItem.url = data.images;
                    imageItem.state = 3;
                    addPhoto(imageItem);
                    showPhotos(photoItems);
                }
            }
            loadUserInfo();

            if (!TextUtils.isEmpty(data.price)) {
                rentText.setText(data.price);
                priceSeekBar.setProgress(Integer.parseInt(data.price));
            }

            if (data.locations != null && data.locations.size() > 0) {
                for (int i = 0; i < data.locations.size(); i++) {
                    addressLayout.addLocation(data.locations.get(i));
                }
            }
            if (addressLayout.getAddressList().size() == 0) {
                addLocationText.setTextColor(Color.parseColor("#FF5A5F"));
            } else {
                addLocationText.setTextColor(Color.parseColor("#9B9B9B"));
            }
            if (!TextUtils.isEmpty(data.stayTime)) {
                checkInTimeText.setText(data.stayTime);
            }
            if (data.myTags != null && data.myTags.size() > 0) {
                aboutMeAdapter.selectedItems.addAll(data.myTags);
                aboutMeAdapter.items.addAll(data.myTags);
                aboutMeAdapter.notifyDataSetChanged();
            }

            // Assigned before loadEditData because its no-house branch reads releaseInfo when no
            // editRelease JSON exists.
            releaseInfo = data;
            loadEditData();

            String roommateSex = data.requireSex;
            if (!TextUtils.isEmpty(roommateSex)) {
                if (roommateSex.equals("1")) {
                    roommateSexText.setText("男");
                } else if (roommateSex.equals("2")) {
                    roommateSexText.setText("女");
                } else {
                    roommateSexText.setText("不限");
                }
            }
            if (data.roommateTags != null && data.roommateTags.size() > 0) {
                roommateAdapter.selectedItems.addAll(data.roommateTags);
                roommateAdapter.items.addAll(data.roommateTags);
                roommateAdapter.notifyDataSetChanged();
            }
            if (!TextUtils.isEmpty(data.skill)) {
                skillView.setIndex(Integer.parseInt(data.skill) - 1);
            }
            if (!TextUtils.isEmpty(data.myDesc)) {
                otherDescEdit.setText(data.myDesc);
            }
            postLabelRequest("2");
            postLabelRequest("3");
        }
        // These run even when data is null, so the loading dialog closes and the complete colour
        // is refreshed in every case.
        dismissLoading();
        validateForm(true);
    }

    public void onEventMainThread(FindRoomEditFailed data) {
        dismissLoading();
    }

    /***
     * 切换标签的选中状态
     **/
    private void toggleLabel(View labelParentView, LabelAdapter labelAdapter) {
        // Selected labels use the act background with white text, unselected ones the nor
        // background with the label colour; each click flips between the two and updates
        // selectedItems.
        boolean find = false;
        TextView labelTv = (TextView) labelParentView.findViewById(R.id.tv);
        for (int i = 0; i < labelAdapter.selectedItems.size(); i++) {
            if (labelTv.getText().toString().equals(labelAdapter.selectedItems.get(i).name)) {
                find = true;
                break;
            }
        }
        if (find) {
            labelParentView.setBackgroundResource(R.drawable.bg_label_red_nor);
            // The tag is removed by the Label object stored on the view. The presence check
            // above, however, matches by visible text.
            labelAdapter.selectedItems.remove((Label) labelTv.getTag());
            labelTv.setTextColor(Color.parseColor("#FF5A60"));
        } else {
            labelParentView.setBackgroundResource(R.drawable.bg_label_red_act);
            labelAdapter.selectedItems.add((Label) labelTv.getTag());
            labelTv.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * When a PhotosChanged event arrives, the complete button colour is re-evaluated.
     */
    public void onEventMainThread(PhotosChanged data) {
        validateForm(true);
    }

    /**
     * Reference comparison against the two grid fields picks the adapter; a grid matching neither
     * is ignored.
     */
    class LabelItemClickListener implements AdapterView.OnItemClickListener {

        private LabelGridView labelGrid;

        public LabelItemClickListener(LabelGridView labelGrid) {
            this.labelGrid = labelGrid;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (labelGrid == aboutMeGrid) {
                toggleLabel(view, aboutMeAdapter);
            } else if (labelGrid == roommateGrid) {
                toggleLabel(view, roommateAdapter);
            }
        }
    }


}

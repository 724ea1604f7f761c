/*
 * A form screen for publishing a room listing: it collects an address and coordinates from a
 * location picker, a room/hall/bedroom type from a picker dialog, a rent, labels and photos taken
 * by camera or chosen from an album. The form starts from one of three sources: listing JSON
 * passed in the launch URI, a server reply to a HouseInfoRequestEvent when editing without that
 * JSON, or the user's saved draft. Photo state lives in photoItems and in the grid's own list,
 * which carries a trailing "add" placeholder; new photos are uploaded through PhotoUploadHelper,
 * which reports results back into the grid. Label suggestions, the listing request and the save
 * all go out as EventBus events, and replies arrive in the onEventMainThread handlers. initData
 * reads the fields that parseURI sets, so parseURI must run before it.
 */
package com.obroria.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obroria.R;
import com.obroria.android.business.api.event.HouseInfoErrorEvent;
import com.obroria.android.business.api.event.HouseInfoRequestEvent;
import com.obroria.android.business.api.event.HouseInfoResponseEvent;
import com.obroria.android.business.api.event.LabelErrorEvent;
import com.obroria.android.business.api.event.LabelRequestEvent;
import com.obroria.android.business.api.event.LabelResponseEvent;
import com.obroria.android.business.api.event.SaveHouseInfoEvent;
import com.obroria.android.common.stat.ActionLogUtil;
import com.obroria.android.common.util.PageRouter;
import com.obroria.android.common.util.SerializeUtil;
import com.obroria.android.data.AccountUtil;
import com.obroria.android.data.model.HouseLabel;
import com.obroria.android.data.model.Photo;
import com.obroria.android.data.store.DraftStore;
import com.obroria.android.helper.FileUriUtil;
import com.obroria.android.helper.MediaPathUtil;
import com.obroria.android.helper.PhotoUploadHelper;
import com.obroria.android.helper.PhotoUploadHelper.PhotoItem;
import com.obroria.android.ui.common.ToastUtil;
import com.obroria.android.ui.dialog.HouseTypePickerDialog;
import com.obroria.android.ui.dialog.LoadingDialog;
import com.obroria.android.ui.view.LabelFlowLayout;
import com.obroria.android.ui.view.LoadingLayout;
import com.obroria.android.ui.view.PhotoGridView;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.ImageUriUtil;
import com.obroria.core.util.LogUtil;
import com.obroria.core.util.NetworkUtil;
import com.obroria.core.util.TimeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房屋信息发布
 */
public class AddHouseInfoActivity extends BaseActivity implements TitleBar.OnPartClickListener {
    private TitleBar titleBar;
    private LinearLayout noPicLayout, gridLayout;
    /**
     * Panel holding the label input; addHouseLabel shows it and sureOnClick hides it again.
     */
    LinearLayout labelLayout;
    private PhotoGridView photoGrid;
    private PhotoUploadHelper photoUploadHelper;
    EditText labelEdit, rentEdit;
    ScrollView scrollView;
    private TextView addressView;
    TextView houseTypeView;
    /**
     * Label names gathered from the draft, typed entries and server suggestions; the title bar's
     * back check treats a non-empty list as unsaved input.
     */
    ArrayList<String> labels = new ArrayList<String>();
    /**
     * Third picker column; selectHouseType maps index 0 and 1 to these strings and back.
     */
    String[] houseTypeOptions = new String[]{
            "主卧", "次卧"};
    LabelFlowLayout labelFlow;
    private String rentId;
    LoadingDialog loadingDialog;

    /**
     * Picker index i means i + 1 rooms, which is why the code adds 1 when reading the picker and
     * subtracts 1 when parsing text back.
     */
    private String[] roomCountOptions = new String[]{
            "1室", "2室", "3室", "4室", "5室"};

    /**
     * Unlike rooms, the hall index equals the hall count, so index 0 means no hall.
     */
    private String[] hallCountOptions = new String[]{
            "0厅", "1厅", "2厅", "3厅", "4厅"};

    /**
     * Held with the unit suffix when set from the picker, the edit JSON or the server reply; when
     * read from the draft they are taken exactly as stored.
     */
    String roomCount = "", hallCount = "";

    /**
     * Stays empty when the incoming code is neither "1" nor "2", which leaves only the room and
     * hall part in the house type text.
     */
    String bedroomType = "";

    /**
     * Set by the location picker result, the edit JSON, the server reply or the draft, and sent
     * unchanged by submitHouseInfo.
     */
    private String longitude = "";
    private String latitude = "";
    private String address = "";

    /**
     * File URI given to the camera by openCamera and read back in the camera result branch, which
     * clears it once it is handled.
     */
    private Uri poctureUri;

    /**
     * Static handle to the running instance, assigned in initView.
     */
    public static Activity activityInstance = null;
    /**
     * Public DCIM directory where openCamera creates the output file for each photo.
     */
    public static String pathHead = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getPath();

    /**
     * Any non-empty "isEdit" value switches to edit mode: initData loads the existing listing,
     * back skips the draft prompt, and Next forwards the edit data.
     */
    private String editFlag = "";
    /**
     * Listing JSON from the launch URI, or the "info" object of the server reply; forwarded to the
     * next page in edit mode.
     */
    private String editReleaseInfo = "";
    /**
     * Timestamp prefix for camera file names, for example "2024-01-31_09-05-00", which also meets
     * createTempFile's minimum prefix length of three characters.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    /**
     * Backing list for the photo grid; addPhotoItem appends to it and updatePhotoList hands it to
     * the grid.
     */
    public List<PhotoItem> photoItems = new ArrayList<PhotoItem>();

    /**
     * Created with the activity, so it posts to the main thread; used to delay opening the
     * keyboard.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the views and installs the input limits for labels and rent; the grid and the
     * upload helper are given references to each other so uploads can report back into the grid.
     */
    @Override
    public void initView() {
        activityInstance = this;

        addressView = (TextView) findViewById(R.id.addressTv);
        noPicLayout = (LinearLayout) findViewById(R.id.noPicLlyt);
        gridLayout = (LinearLayout) findViewById(R.id.gvLlyt);
        labelLayout = (LinearLayout) findViewById(R.id.labelLlyt);
        rentEdit = (EditText) findViewById(R.id.rentEt);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        photoGrid = (PhotoGridView) findViewById(R.id.gv);
        photoGrid.setActivity(this);
        photoUploadHelper = new PhotoUploadHelper();
        photoGrid.setPhotoUploadImageHelper(photoUploadHelper);
        photoUploadHelper.setPhotoGridView(photoGrid);
        photoGrid.setDraggable(true);

        labelFlow = (LabelFlowLayout) findViewById(R.id.lflyt);

        labelEdit = (EditText) findViewById(R.id.et);
        // Done or Send on the keyboard commits the typed label through sureOnClick; returning true
        // consumes every editor action.
        labelEdit.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_FLAG_FORCE_ASCII) {
                    sureOnClick(null);
                }
                return true;
            }

        });
        labelEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tmp = s.toString();
                if (tmp == null || tmp.length() == 0) {
                    return;
                }

                int sinx = 0;
                for (int i = tmp.length(); i > 0; i--) {
                    sinx = tmp.substring(0, i).getBytes().length;
                    if (sinx <= 8) {
                        if (i < tmp.length()) {
                            // Moves the cursor to the end of the truncated text, since setText
                            // would otherwise reset it.
                            labelEdit.setText(tmp.substring(0, i));
                            labelEdit.setSelection(i);
                            tmp = tmp.substring(0, i);
                        }
                        break;
                    }
                }

            }
        });

        rentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String tmp = s.toString();
                if (tmp == null || tmp.length() == 0) {
                    return;
                }

                int sinx = 0;
                for (int i = tmp.length(); i > 0; i--) {
                    sinx = tmp.substring(0, i).getBytes().length;
                    if (sinx <= 4) {
                        if (i < tmp.length()) {
                            rentEdit.setText(tmp.substring(0, i));
                            rentEdit.setSelection(i);
                            tmp = tmp.substring(0, i);
                        }
                        break;
                    }
                }

            }
        });

        houseTypeView = (TextView) findViewById(R.id.houseTypeTv);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setOnPartClickListener(this);
    }

    @Override
    public void initData() {
        try {
            if (!TextUtils.isEmpty(editFlag)) {
                if (!TextUtils.isEmpty(editReleaseInfo)) {
                    fillFromEditRelease();
                } else {
                    // The loading dialog stays up until the response or error handler calls
                    // dismissLoading.
                    showLoading();
                    HouseInfoRequestEvent event = new HouseInfoRequestEvent();
                    event.rentId = rentId;
                    EventBus.getDefault().post(event);
                }
            } else {
                loadDraftFromDb();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from the edit JSON: "shi" and "ting" are bare counts that get their unit
     * suffix, and "wo" is a code. For shi "2", ting "1" and wo "1", the house type reads "2室1厅
     * 主卧".
     */
    private void fillFromEditRelease() {
        try {
            JSONObject json = new JSONObject(editReleaseInfo);
            address = json.optString("address");
            if (!TextUtils.isEmpty(address)) {
                addressView.setText(address);
            }

            longitude = json.optString("lng");
            latitude = json.optString("lat");

            roomCount = json.optString("shi") + "室";
            hallCount = json.optString("ting") + "厅";
            if (!TextUtils.isEmpty(json.optString("wo")) && json.optString("wo").equals("1")) {
                bedroomType = "主卧";
            } else if (!TextUtils.isEmpty(json.optString("wo")) && json.optString("wo").equals("2")) {
                bedroomType = "次卧";
            }
            houseTypeView.setText(roomCount + hallCount + " " + bedroomType);

            rentEdit.setText(json.optString("price"));

            // Tags arrive comma-separated, so "a,b" becomes [a, b]; all are shown and all are
            // marked selected.
            String tag = json.optString("house_tags");
            if (!TextUtils.isEmpty(tag)) {
                ArrayList<String> tags = new ArrayList<String>();
                if (tag.contains(",")) {
                    String[] arr = tag.split(",");
                    for (int i = 0; i < arr.length; i++) {
                        tags.add(arr[i]);
                    }
                } else {
                    tags.add(tag);
                }
                labelFlow.showLabels(tags, true);
                labelFlow.setSelectedLabels(tags);
            }

            // Images arrive pipe-separated; split takes a regular expression, so the pipe has to
            // be escaped. Each part becomes a remote PhotoItem with its url set and status 3, the
            // same values used for every already-online image in this class.
            String img = json.optString("images");
            if (!TextUtils.isEmpty(img)) {
                noPicLayout.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);

                if (img.contains("|")) {
                    String imgs[] = img.split("\\|");
                    List<PhotoItem> photos = new ArrayList<PhotoItem>();
                    for (int i = 0; i < imgs.length; i++) {
                        PhotoUploadHelper.PhotoItem photoItem = new PhotoUploadHelper.PhotoItem();
                        photoItem.url = imgs[i];
                        photoItem.status = 3;
                        addPhotoItem(photoItem);
                    }
                    updatePhotoList(photoItems);
                } else {
                    List<PhotoItem> photos = new ArrayList<PhotoItem>();
                    PhotoUploadHelper.PhotoItem photoItem = new PhotoUploadHelper.PhotoItem();
                    photoItem.url = img;
                    photoItem.status = 3;
                    addPhotoItem(photoItem);
                    updatePhotoList(photoItems);
                }
            }
            // Asks the server for enough suggestions to fill the slots left under the 10-label
            // limit.
            updateRemainingLabelCount();
            startBackgroundTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDraftFromDb() {
        // The draft is stored per user under the key "house_info"; an empty or missing value
        // leaves the form blank, because fillFromJson returns early.
        DraftStore store = new DraftStore(AccountUtil.getUserId(this));
        String houseInfo = store.get("house_info");
        fillFromJson(houseInfo);
        updateRemainingLabelCount();
        startBackgroundTask();
    }

    /**
     * Commits the typed label unless 10 are already selected, in which case a toast is shown and
     * the input is discarded. Otherwise the flow is redrawn: showLabels is called with an empty
     * list, the typed label is added as selected, and earlier known labels that are not selected
     * are appended while the flow holds fewer than 10. The panel closes and the keyboard hides
     * even when nothing was typed.
     */
    public void sureOnClick(View view) {
        try {
            if (!TextUtils.isEmpty(labelEdit.getText().toString().trim())) {
                if (labelFlow != null && labelFlow.getSelectedLabels() != null &&
                        labelFlow.getSelectedLabels().size() >= 10) {
                    ToastUtil.show(this, "最多只能添加10个标签");
                    labelLayout.setVisibility(View.GONE);
                    labelEdit.setText("");
                    return;
                }
                labelFlow.showLabels(new ArrayList<String>(), true);
                labelFlow.addLabel(labelEdit.getText().toString().trim(), true);

                for (String string : labels) {
                    boolean isExist = false;
                    for (String item : labelFlow.getSelectedLabels()) {
                        if (string.equals(item)) {
                            isExist = true;
                            break;
                        }
                    }

                    if (!isExist && labelFlow.getLabels().size() < 10) {
                        labelFlow.appendLabel(string);
                    }
                }

                // Keeps the typed label in labels so later redraws and the back check include it.
                labels.add(labelEdit.getText().toString().trim());
            }

            labelLayout.setVisibility(View.GONE);
            labelEdit.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(labelEdit.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the draft format, which differs from the edit JSON: "shi", "ting" and "wo" hold the
     * full display strings, images sit under "img_urls", and tags are a JSON array of objects with
     * a "name". If "house_tags" is missing, houseTags is null and length() throws, but every other
     * field has already been filled and the exception is swallowed.
     */
    private void fillFromJson(String houseInfo) {
        try {
            if (TextUtils.isEmpty(houseInfo)) {
                return;
            }

            JSONObject houseObj = new JSONObject(houseInfo);
            latitude = houseObj.optString("lat");
            longitude = houseObj.optString("lng");
            address = houseObj.optString("address");
            addressView.setText(address);
            roomCount = houseObj.optString("shi");
            hallCount = houseObj.optString("ting");
            bedroomType = houseObj.optString("wo");
            houseTypeView.setText(roomCount + hallCount + " " + bedroomType);

            rentEdit.setText(houseObj.optString("price"));
            String img = houseObj.optString("img_urls", "");
            if (!TextUtils.isEmpty(img)) {
                noPicLayout.setVisibility(View.GONE);
                gridLayout.setVisibility(View.VISIBLE);

                if (img.contains("|")) {
                    String imgs[] = img.split("\\|");
                    List<PhotoItem> photos = new ArrayList<PhotoItem>();
                    for (int i = 0; i < imgs.length; i++) {
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.url = imgs[i];
                        photoItem.status = 3;
                        addPhotoItem(photoItem);
                    }
                    updatePhotoList(photoItems);
                } else {
                    List<PhotoItem> photos = new ArrayList<PhotoItem>();
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.url = img;
                    photoItem.status = 3;
                    addPhotoItem(photoItem);
                    updatePhotoList(photoItems);
                }
            }

            JSONArray houseTags = houseObj.optJSONArray("house_tags");
            for (int i = 0, count = houseTags.length(); i < count; i++) {
                JSONObject tag = houseTags.optJSONObject(i);
                labels.add(tag.optString("name"));
            }
            labelFlow.showLabels(labels, true);
            labelFlow.setSelectedLabels(labels);
        } catch (Exception e) {
        }

    }

    private void startBackgroundTask() {
        new Thread(new Runnable() {

            @Override
            public void run() {

            }
        }).start();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_add_house_info;
    }

    @Override
    public void parseURI(Uri uri) {
        editFlag = uri.getQueryParameter("isEdit");
        rentId = uri.getQueryParameter("rent_id");
        editReleaseInfo = uri.getQueryParameter("editRelease");
    }

    public void addPicture(View view) {
        showAddPictureDialog();
    }

    /**
     * The content view is set after show(), so it replaces the alert dialog's default layout; each
     * option closes the dialog after starting its picker.
     */
    private void showAddPictureDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(AddHouseInfoActivity.this)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_add_pic, null);
        dialog.setContentView(v);

        TextView takePhoto = (TextView) v.findViewById(R.id.photoTv);
        TextView openAlbum = (TextView) v.findViewById(R.id.albumTv);
        takePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                openCamera();
                dialog.dismiss();
            }
        });

        openAlbum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                openAlbum();
                dialog.dismiss();
            }
        });
    }

    /**
     * Needs mounted external storage and tells the album screen how many photos exist and how many
     * remain under a maximum of 6. The grid list ends with the add placeholder, hence the minus
     * one: 3 photos plus the placeholder give a size of 4, so the count is 3 and 3 remain. The
     * result comes back with request code 4.
     */
    final void openAlbum() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                ContentValues extras = new ContentValues();
                if (noPicLayout.getVisibility() == View.VISIBLE) {
                    extras.put("photoCount", 0);
                    extras.put("photoRemain", 6);
                } else {
                    extras.put("photoCount", photoGrid.photos.size() - 1);
                    extras.put("photoRemain", 6 - (photoGrid.photos.size() - 1));
                }

                // Toast format with a %s slot, passed to the album screen.
                extras.put("max_num_toast", "最多只能上传%s张图片");
                extras.put("RequestSetSendBtnName", "发送照片");
                extras.put("extra_open_anim_in", R.anim.activity_push_up_in);
                extras.put("from_id", 2001);
                PageRouter.startForResult(this, "gmacsAlbumActivity", extras, 4);
            } catch (Exception e) {
                LogUtil.error("AddHouseInfoActivity", e.getMessage());
            }
        } else {
            ToastUtil
                    .show(this, getResources().getString(
                            R.string.insert_sdcard));
        }
    }

    /**
     * Creates an empty timestamped JPEG in DCIM and asks the camera to write into it; the result
     * returns with request code 5.
     */
    final void openCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 下面这句指定调用相机拍照后的照片存储的路径
            File dir = new File(pathHead);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File picture = File.createTempFile("" + format.format(new Date()), ".jpg", dir);
            poctureUri = Uri.fromFile(picture);
            LogUtil.debug("----------", poctureUri.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, poctureUri);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a single picked image the same way as the camera result. A zero-length file is
     * deleted and ignored. Otherwise the gallery is told to scan the file, the photo is appended,
     * every item without a remote url gets a local path, and only the new item is uploaded.
     */
    public void onPhotoPicked(Uri uri) {
        if (!TextUtils.isEmpty(FileUriUtil.getFilePath(this, uri))) {
            File file = new File(FileUriUtil.getFilePath(this, uri));
            if (file.length() == 0) {
                file.delete();
            } else {
                LogUtil.debug("----------", uri.toString());
                uri = ImageUriUtil.process(uri);

                if (noPicLayout.getVisibility() == View.VISIBLE) {
                    noPicLayout.setVisibility(View.GONE);
                    gridLayout.setVisibility(View.VISIBLE);
                }

                //通知图库更新
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(uri);
                sendBroadcast(scanIntent);

                List<PhotoItem> unionPhotoItems = new ArrayList<PhotoItem>();
                //为了显示做处理..
                PhotoItem photoItem = new PhotoItem();
                photoItem.id = TimeUtil.now();
                photoItem.uri = uri;
                unionPhotoItems.add(photoItem);

                addPhotoItem(photoItem);
                for (int i = 0; i < photoItems.size(); i++) {
                    PhotoItem item = photoItems.get(i);

                    if (item.url == null) {
                        // Looks the path up in the media store first and falls back to the URI's
                        // own path when the lookup returns null.
                        String path = MediaPathUtil.queryImagePath(this, item.uri);
                        if (path == null)
                            path = item.uri.getPath();

                        item.localPath = path;
                    }
                }

                updatePhotoList(photoItems);
                // When offline, the new items are marked as failed in the grid instead of being
                // uploaded, and a toast explains why.
                if (NetworkUtil.isAvailable()) {
                    photoUploadHelper.uploadPhotos(unionPhotoItems);
                } else {
                    for (int i = 0; i < unionPhotoItems.size(); i++) {
                        photoGrid.setUploadResult(unionPhotoItems.get(i).id, false, "上传图片失败：网络没连上，请连接网络");
                    }
                    ToastUtil.show(this, "上传图片失败：网络没连上，请连接网络");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 4:
                if (data != null) {
                    List<Uri> selectedImageUri = new ArrayList<Uri>();
                    List<PhotoItem> unionPhotoItems = new ArrayList<PhotoItem>();
                    // The album returns a serialized list of file paths under "image_data".
                    String imageList = data.getStringExtra("image_data");

                    if (imageList != null) {
                        List<String> list = (List<String>) SerializeUtil.deserialize(imageList, true);
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                String url = list.get(i);
                                if (url != null) {
                                    if (!url.startsWith("file://")) {
                                        url = "file://" + url;
                                    }
                                    Uri uri = ImageUriUtil.process(Uri.parse(url));
                                    selectedImageUri.add(uri);

                                    String createTime = TimeUtil.now();
                                    PhotoItem selectedPhotoItem = new PhotoItem();
                                    // Appending the loop index keeps ids distinct within one batch
                                    // picked in the same instant, for example the timestamp
                                    // followed by "0" and then by "1".
                                    selectedPhotoItem.id = createTime + i;
                                    selectedPhotoItem.uri = uri;
                                    unionPhotoItems.add(selectedPhotoItem);

                                    addPhotoItem(selectedPhotoItem);
                                }
                            }
                        }

                        for (int i = 0; i < photoItems.size(); i++) {
                            PhotoItem item = photoItems.get(i);
                            if (item.url == null) {
                                String path = MediaPathUtil.queryImagePath(this, item.uri);
                                if (path == null)
                                    path = item.uri.getPath();
                                item.localPath = path;
                            }
                        }
                        updatePhotoList(photoItems);

                        photoUploadHelper.uploadPhotos(unionPhotoItems);

                        noPicLayout.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5:
                // Reads back the file created in openCamera; an empty file means no photo was
                // written, so it is deleted and the branch ends.
                if (!TextUtils.isEmpty(FileUriUtil.getFilePath(this, poctureUri))) {
                    File file = new File(FileUriUtil.getFilePath(this, poctureUri));
                    if (file.length() == 0) {
                        file.delete();
                        poctureUri = null;
                        break;
                    }

                    poctureUri = ImageUriUtil.process(poctureUri);
                    if (noPicLayout.getVisibility() == View.VISIBLE) {
                        noPicLayout.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.VISIBLE);
                    }

                    //通知图库更新
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(poctureUri);
                    sendBroadcast(scanIntent);

                    List<PhotoItem> unionPhotoItems = new ArrayList<PhotoItem>();
                    //为了显示做处理..
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.id = TimeUtil.now();
                    photoItem.uri = poctureUri;
                    unionPhotoItems.add(photoItem);

                    addPhotoItem(photoItem);
                    for (int i = 0; i < photoItems.size(); i++) {
                        PhotoItem item = photoItems.get(i);

                        if (item.url == null) {
                            String path = MediaPathUtil.queryImagePath(this, item.uri);
                            if (path == null)
                                path = item.uri.getPath();

                            item.localPath = path;
                        }
                    }

                    updatePhotoList(photoItems);
                    if (NetworkUtil.isAvailable()) {
                        photoUploadHelper.uploadPhotos(unionPhotoItems);
                    } else {
                        for (int i = 0; i < unionPhotoItems.size(); i++) {
                            photoGrid.setUploadResult(unionPhotoItems.get(i).id, false, "上传图片失败：网络没连上，请连接网络");
                        }
                        ToastUtil.show(this, "上传图片失败：网络没连上，请连接网络");
                    }

                    poctureUri = null;
                }
                break;
            case 101:
                if (data != null) {
                    // The location picker returns "lat", "lng" and a display string under
                    // "location".
                    latitude = data.getStringExtra("lat");
                    longitude = data.getStringExtra("lng");
                    address = data.getStringExtra("location");

                    addressView.setText(address);
                }
                break;
            case 1000:
                photoGrid.handleActivityResult(requestCode, resultCode, data);
                break;
            case 1003:
                try {
                    if (data != null) {
                        String imageList = data.getStringExtra("image_data");
                        if (imageList != null) {
                            // This local list shadows the photoItems field; its items get local
                            // paths filled in, but it is not passed to the grid.
                            List<PhotoItem> photoItems = (List<PhotoItem>) SerializeUtil.deserialize(imageList, true);
                            for (int i = 0; i < photoItems.size(); i++) {
                                PhotoItem item = photoItems.get(i);
                                if (item.url == null && !item.isAddItem) {
                                    String path = MediaPathUtil.queryImagePath(this, item.uri);
                                    if (path == null)
                                        path = item.uri.getPath();
                                    item.localPath = path;
                                }
                            }
                            String deleteList = data.getStringExtra("image_delete");
                            List<PhotoItem> mayDeletePhotoItems = (List<PhotoItem>) SerializeUtil.deserialize(deleteList, true);
                            // Drops the items reported as deleted from the grid's list; removal
                            // relies on PhotoItem equality. A list of size 1 or less holds at most
                            // the placeholder, so the empty-photo layout comes back.
                            photoGrid.photos.removeAll(mayDeletePhotoItems);
                            updatePhotoList(photoGrid.photos);

                            if (photoGrid.photos.size() <= 1) {
                                gridLayout.setVisibility(View.GONE);
                                noPicLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void updatePhotoList(List<PhotoItem> photoItems) {
        // Does nothing before initView has created the grid or when given null.
        if (photoGrid != null && photoItems != null) {
            photoGrid.setPhotos(photoItems);
        }
    }

    public void addPhotoItem(PhotoItem item) {
        // Ignores null. Removing the placeholder first keeps real photos contiguous, for example
        // [A, add] plus B gives [A, B].
        if (item != null) {
            if (photoItems == null) {
                photoItems = new ArrayList<PhotoItem>();
            }

            // the trailing "add" placeholder is dropped before appending a real photo
            if (photoItems != null && photoItems.size() > 0) {
                PhotoItem itemLast = photoItems.get(photoItems.size() - 1);
                if (itemLast.isAddItem) {
                    photoItems.remove(photoItems.size() - 1);
                }
            }

            photoItems.add(item);
        }
    }

    /**
     * Opens the location picker with request code 101; its lat, lng and location come back through
     * onActivityResult.
     */
    public void selectAdd(View view) {
        ContentValues config = new ContentValues();
        config.put("originate", 1);
        PageRouter.startForResult(this, "selectHouseLocationActivity", null, 101);
    }

    /**
     * Parses the current house type text back into picker positions by fixed offsets. For "2室1厅
     * 主卧", character 0 gives room index 1, character 2 gives hall index 1, and the last two
     * characters give bedroom index 0. Text in any other layout makes parseInt throw, and the
     * catch then skips showing the dialog.
     */
    public void selectHouseType(View view) {
        if (houseTypeOptions == null || houseTypeOptions.length <= 0) {
            return;
        }
        try {
            int roomCountIndex = 0, hallCountIndex = 0, bedroomTypeIndex = 0;
            if (!TextUtils.isEmpty(houseTypeView.getText().toString().trim())) {
                String houseTypeText = houseTypeView.getText().toString().trim();
                String roomCountStr = houseTypeText.substring(0, 1);
                String hallCountStr = houseTypeText.substring(2, 3);
                String bedroomTypeStr = houseTypeText.substring(houseTypeText.length() - 2, houseTypeText.length());

                roomCountIndex = Integer.parseInt(roomCountStr) - 1;
                hallCountIndex = Integer.parseInt(hallCountStr);

                if (bedroomTypeStr.equals("主卧")) {
                    bedroomTypeIndex = 0;
                } else if (bedroomTypeStr.equals("次卧")) {
                    bedroomTypeIndex = 1;
                }
            }
            HouseTypePickerDialog dialog = new HouseTypePickerDialog(this, null, null, null, null, roomCountOptions,
                    hallCountOptions, houseTypeOptions, new HouseTypePickerDialog.OnConfirmClickListener() {

                @Override
                public void OnClick(HouseTypePickerDialog tabPickerDialog, int roomCountIndex, int hallCountIndex,
                                    int bedroomTypeIndex) {
                    tabPickerDialog.dismiss();

                    roomCount = (roomCountIndex + 1) + "室";
                    hallCount = hallCountIndex + "厅";
                    bedroomType = "";
                    if (bedroomTypeIndex == 0) {
                        bedroomType = "主卧";
                    } else if (bedroomTypeIndex == 1) {
                        bedroomType = "次卧";
                    }
                    houseTypeView.setText(roomCount + hallCount + " " + bedroomType);
                }
            }, roomCountIndex, hallCountIndex, bedroomTypeIndex);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(int part) {
        switch (part) {
            case 0:
                ActionLogUtil.log(50);
                if (!TextUtils.isEmpty(editFlag)) {
                    DraftStore store = new DraftStore(AccountUtil.getUserId(this));
                    store.put("house_info", "");
                    store.put("has_house_roommate_expect", "");
                    finish();
                } else {
                    if (TextUtils.isEmpty(addressView.getText().toString().trim()) &&
                            TextUtils.isEmpty(buildPhotoUrlString()) &&
                            TextUtils.isEmpty(houseTypeView.getText().toString().trim()) &&
                            TextUtils.isEmpty(rentEdit.getText().toString().trim()) &&
                            labels.size() <= 0) {
                        finish();
                    } else {
                        showSaveDataDialog();
                    }
                }
                break;
            case 2:
                ActionLogUtil.log(53);
                if (checkRequiredFields()) {
                    submitHouseInfo();
                    ContentValues values = new ContentValues();
                    values.put("originate", "1");
                    if (!TextUtils.isEmpty(editFlag)) {
                        values.put("isEdit", true);
                        values.put("editRelease", editReleaseInfo);
                    }
                    PageRouter.start(this, "roommateExpectActivity", values);
                } else {
                    ToastUtil.show(this, "请完善基本信息");
                }
                break;
        }
    }

    /**
     * Opens the label input only while fewer than 10 labels are selected and refreshes the
     * suggestions.
     */
    public void addHouseLabel(View view) {

        ActionLogUtil.log(48);

        if (labelFlow.getSelectedLabels().size() >= 10) {
            ToastUtil.show(this, "最多只能添加10个标签");
            return;
        }

        labelFlow.showLabels(new ArrayList<String>(), true);

        updateRemainingLabelCount();

        labelLayout.setVisibility(View.VISIBLE);
        labelEdit.requestFocus();
        // Opens the keyboard 200 ms later, after the panel has been made visible and the input has
        // focus.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread. Empty replies
     * change nothing. Otherwise labels is reset to the selected labels and each suggestion is
     * appended both to the flow and to labels.
     */
    public void onEventMainThread(LabelResponseEvent event) {
        if (event != null && event.labels != null && event.labels.size() > 0) {
            labelFlow.showLabels(new ArrayList<String>(), true);
            labels.clear();
            labels.addAll(labelFlow.getSelectedLabels());
            for (HouseLabel label : event.labels) {
                labelFlow.appendLabel(label.name);
                labels.add(label.name);
            }
        }

    }

    public void onEventMainThread(LabelErrorEvent event) {

    }

    /**
     * Refreshes the suggestions unless the 10-label limit is already reached.
     */
    public void reqNewLabel(View view) {
        ActionLogUtil.log(49);
        if (labelFlow.getSelectedLabels().size() >= 10) {
            ToastUtil.show(this, "最多只能添加10个标签");
        } else {
            updateRemainingLabelCount();
        }
    }

    /**
     * Checks every field without stopping early, so all empty required fields get the highlight
     * color in one pass; photos and labels are optional.
     */
    private boolean checkRequiredFields() {
        boolean isLegal = true;
        if (TextUtils.isEmpty(addressView.getText().toString())) {
            addressView.setHintTextColor(Color.parseColor("#FF5A5F"));
            isLegal = false;
        }

        if (TextUtils.isEmpty(houseTypeView.getText().toString())) {
            houseTypeView.setHintTextColor(Color.parseColor("#FF5A5F"));
            isLegal = false;
        }

        if (TextUtils.isEmpty(rentEdit.getText().toString())) {
            rentEdit.setHintTextColor(Color.parseColor("#FF5A5F"));
            isLegal = false;
        }

        return isLegal;
    }

    /**
     * Requests as many suggestions as slots remain, so 3 selected labels give a count of "7";
     * nothing is sent at exactly 10.
     */
    private void updateRemainingLabelCount() {
        if (10 - labelFlow.getSelectedLabels().size() != 0) {
            LabelRequestEvent event = new LabelRequestEvent();
            event.type = "1";
            event.count = String.valueOf(10 - labelFlow.getSelectedLabels().size());
            event.keyword = "";
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Collects the form into one save event. Room, hall and bedroom go out as display strings with
     * their suffixes, and tags are the flow's selected labels.
     */
    final void submitHouseInfo() {
        SaveHouseInfoEvent event = new SaveHouseInfoEvent();
        event.userId = AccountUtil.getUserId(this);
        event.images = buildPhotoUrlString();
        event.lng = longitude;
        event.lat = latitude;
        event.address = address;
        event.roomCount = roomCount;
        event.hallCount = hallCount;
        event.bedroomType = bedroomType;
        event.price = rentEdit.getText().toString().trim();
        event.tags = labelFlow.getSelectedLabels();
        EventBus.getDefault().post(event);
    }

    /**
     * Joins photo addresses with "|", preferring the uploaded url over the original url and
     * skipping items with neither, such as the placeholder or a photo still uploading. An uploaded
     * "a" and a remote "b" give "a|b". The trailing separator is removed.
     */
    private String buildPhotoUrlString() {
        String urlStr = "";
        if (photoGrid != null && photoGrid.photos != null) {
            int count = photoGrid.photos.size();
            for (int i = 0; i < count; i++) {
                if (photoGrid != null && photoGrid.photos != null && photoGrid.photos.get(i) != null) {
                    Photo item = photoGrid.photos.get(i);
                    if (item != null) {
                        if (!TextUtils.isEmpty(item.uploadedUrl)) {
                            urlStr += item.uploadedUrl + "|";
                        } else if (!TextUtils.isEmpty(item.url)) {
                            urlStr += item.url + "|";
                        }
                    }
                }
            }

            if (urlStr.endsWith("|")) {
                urlStr = urlStr.substring(0, urlStr.length() - 1);
            }
        }
        return urlStr;
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(editFlag)) {
            finish();
        } else {
            if (TextUtils.isEmpty(addressView.getText().toString().trim()) &&
                    TextUtils.isEmpty(buildPhotoUrlString()) &&
                    TextUtils.isEmpty(houseTypeView.getText().toString().trim()) &&
                    TextUtils.isEmpty(rentEdit.getText().toString().trim()) &&
                    labelFlow.getSelectedLabels().size() <= 0) {
                finish();
            } else {
                showSaveDataDialog();
            }
        }
    }

    /**
     * The left button discards and finishes; the right one posts the save event and leaves the
     * screen open. requestFeature has to run before setContentView.
     */
    private void showSaveDataDialog() {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_save_data_hint, null);
        Button abandonBtn = (Button) v.findViewById(R.id.leftBtn);
        Button saveBtn = (Button) v.findViewById(R.id.rightBtn);
        abandonBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        saveBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                submitHouseInfo();
            }
        });

        alertDialog.setContentView(v);
        alertDialog.show();
    }

    /**
     * Keeps the dialog in a field so dismissLoading can close it when the listing request ends.
     */
    private void showLoading() {
        LoadingLayout loadingLayout = (LoadingLayout) LayoutInflater
                .from(this).inflate(R.layout.layout_loading, null);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMaskColor(R.color.colorHalfTranslucent);
        loadingDialog.setContentView(loadingLayout);
        loadingDialog.setGravity(Gravity.CENTER);
        loadingDialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        loadingLayout.setPageState(0);
        loadingDialog.show();
    }

    /**
     * Clearing the field makes repeated calls do nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Stores the reply's "info" object as editReleaseInfo so Next can forward it, then fills the
     * form with the same mapping as fillFromEditRelease. Because dismissLoading sits outside the
     * try, the dialog closes even when the event is null or parsing fails.
     */
    public void onEventMainThread(HouseInfoResponseEvent event) {
        if (event != null) {
            try {
                JSONObject infoJson = new JSONObject(event.rawJson);
                JSONObject dataJson = new JSONObject(infoJson.optString("data"));
                editReleaseInfo = dataJson.optString("info");
                address = event.address;
                if (!TextUtils.isEmpty(address)) {
                    addressView.setText(address);
                }

                longitude = event.lng;
                latitude = event.lat;

                roomCount = event.roomCount + "室";
                hallCount = event.hallCount + "厅";
                if (!TextUtils.isEmpty(event.bedroomType) && event.bedroomType.equals("1")) {
                    bedroomType = "主卧";
                } else if (!TextUtils.isEmpty(event.bedroomType) && event.bedroomType.equals("2")) {
                    bedroomType = "次卧";
                }
                houseTypeView.setText(roomCount + hallCount + " " + bedroomType);

                rentEdit.setText(event.price);

                if (!TextUtils.isEmpty(event.tags)) {
                    ArrayList<String> tags = new ArrayList<String>();
                    if (event.tags.contains(",")) {
                        String[] arr = event.tags.split(",");
                        for (int i = 0; i < arr.length; i++) {
                            tags.add(arr[i]);
                        }
                    } else {
                        tags.add(event.tags);
                    }
                    labelFlow.showLabels(tags, true);
                    labelFlow.setSelectedLabels(tags);
                }

                if (!TextUtils.isEmpty(event.images)) {
                    noPicLayout.setVisibility(View.GONE);
                    gridLayout.setVisibility(View.VISIBLE);

                    if (event.images.contains("|")) {
                        String imgs[] = event.images.split("\\|");
                        for (int i = 0; i < imgs.length; i++) {
                            PhotoUploadHelper.PhotoItem photoItem = new PhotoUploadHelper.PhotoItem();
                            photoItem.url = imgs[i];
                            photoItem.status = 3;
                            addPhotoItem(photoItem);
                        }
                        updatePhotoList(photoItems);
                    } else {
                        PhotoUploadHelper.PhotoItem photoItem = new PhotoUploadHelper.PhotoItem();
                        photoItem.url = event.images;
                        photoItem.status = 3;
                        addPhotoItem(photoItem);
                        updatePhotoList(photoItems);
                    }
                }
                updateRemainingLabelCount();
                startBackgroundTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismissLoading();
    }

    /**
     * A failed listing request only closes the loading dialog and leaves the form empty.
     */
    public void onEventMainThread(HouseInfoErrorEvent event) {
        dismissLoading();
    }
}

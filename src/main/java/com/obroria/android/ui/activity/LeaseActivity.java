package com.obroria.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.BusinessEvents;
import com.obroria.android.business.model.PublishEvents;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.DataCache;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.cache.FileCache;
import com.obroria.android.model.Label;
import com.obroria.android.helper.ImageUploader;
import com.obroria.android.helper.UriPathUtils;
import com.obroria.android.ui.adapter.LabelAdapter;
import com.obroria.android.ui.dialog.AddLabelDialog;
import com.obroria.android.ui.dialog.BirthdayDialog;
import com.obroria.android.ui.dialog.LoadingDialog;
import com.obroria.android.ui.dialog.WheelPickerDialog;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.LabelGridView;
import com.obroria.android.ui.view.LoadingLayout;
import com.obroria.android.ui.view.PhotoGridView;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.CommonUtils;
import com.obroria.core.util.ImageUtils;
import com.obroria.core.util.Logger;
import com.obroria.core.util.NetworkUtils;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 租房页面
 */
public class LeaseActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleBar.OnPartClickListener {

    private TitleBar titleBar;
    /**
     * Grid that displays the photos; its photos list is what collectImageUrls and the full-image
     * gallery result read, while photoList is the list this activity builds and hands over through
     * setPhotos.
     */
    private PhotoGridView photoGridView;
    private LabelGridView labelGridView;
    private TextView addressTv;
    TextView towardsTv;
    TextView checkInTimeTv;
    private EditText acreageEt;
    private EditText rentEt;
    TextView houseTypeTv;
    private TextView titleTipTv;
    /**
     * Public DCIM folder path, computed once when the class is loaded; openCamera reserves its
     * temporary JPEG files in this folder.
     */
    public static String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

    /**
     * Wheel columns for selectHouseType; the preselected room index is the digit minus one (for
     * example 3室 gives index 2), while the hall index equals the digit because the list starts at
     * 0厅.
     */
    private String[] roomCountOptions = new String[]{"1室", "2室", "3室", "4室", "5室"};
    private String[] hallCountOptions = new String[]{"0厅", "1厅", "2厅", "3厅", "4厅"};
    /**
     * While either array is null or empty, selectHouseType returns without showing a picker and
     * setTowards writes 不限 directly instead of opening one.
     */
    String[] houseTypeOptions;
    String[] towardsOptions;

    String rentId;
    /**
     * Location state, filled by fillFromJson, the request-101 result or HouseInfoLoadedEvent, and
     * copied unchanged into the event by postHouseInfo; posting before any pick sends these empty
     * strings.
     */
    private String xiaoquId = "";
    private String lng = "";
    private String lat = "";
    private String address = "";
    /**
     * A non-empty value means an existing listing is being edited: back and the title-bar leave
     * action finish without the save prompt, and goToFindRoom passes isEdit and editRelease on.
     */
    String isEdit = "";
    /**
     * First taken from the opening URI, then replaced by the info field of the response data when
     * HouseInfoLoadedEvent arrives.
     */
    private String editRelease = "";
    /**
     * House-type parts that fillFromJson and HouseInfoLoadedEvent set and postHouseInfo sends;
     * houseTypeTv shows them as roomCount + hallCount + a space + roomKind, for example 2室1厅 主卧.
     */
    String roomCount = "",hallCount = "",roomKind = "";
    /**
     * Used only as the temp-file prefix in openCamera; File.createTempFile then adds its own
     * unique characters before the .jpg suffix.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    private LinearLayout gvLlyt,noPicLayout;
    /**
     * Target file of the camera intent, kept from openCamera until the request-5 result, which
     * reads the capture back from here and then sets it to null.
     */
    private Uri photoUri;
    /**
     * One uploader shared with photoGridView, which is also registered as its listener in
     * initView.
     */
    private ImageUploader photoUploadHelper;
    private TextView rightTv;
    /**
     * Holds both the shown labels (items) and the picked ones (selectedItems); the 10-label limit
     * in addHouseLabel, reqNewLabel and postLabelRequest is counted on the selected ones.
     */
    LabelAdapter labelAdapter;
    private ScrollView scrollView;
    /**
     * Working list of photo tasks built by this activity; addPhoto appends to it, the path loops
     * walk it, and setPhotos passes it to the grid.
     */
    public List<ImageUploader.UploadTask> photoList=new ArrayList<ImageUploader.UploadTask>();
    /**
     * Static reference to the instance, assigned in initView.
     */
    public static Activity activity=null;
    Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // The static reference is set before any view lookup, so it points at this instance as
        // soon as view setup starts.
        activity=this;
        titleTipTv = (TextView) findViewById(R.id.titleTipTv);
        addressTv = (TextView) findViewById(R.id.addressTv);
        towardsTv = (TextView) findViewById(R.id.towardsTv);
        checkInTimeTv = (TextView) findViewById(R.id.checkInTimeTv);
        noPicLayout = (LinearLayout) findViewById(R.id.noPicLlyt);
        gvLlyt = (LinearLayout) findViewById(R.id.gvLlyt);
        rentEt = (EditText) findViewById(R.id.rentEt);
        acreageEt = (EditText) findViewById(R.id.acreageEt);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        labelGridView = (LabelGridView) findViewById(R.id.labelGv);
        // The adapter exists only from here on, and fillFromJson, the label events and every
        // selection check write into or read from it.
        labelAdapter = new LabelAdapter(LeaseActivity.this);
        labelGridView.setAdapter(labelAdapter);
        photoGridView = (PhotoGridView) findViewById(R.id.gv);
        // Grid, uploader and listener are wired in both directions: the grid gets the activity and
        // the uploader, and the uploader reports its progress back to the grid.
        photoGridView.setActivity(this);
        photoUploadHelper = new ImageUploader();
        photoGridView.setPhotoUploadImageHelper(photoUploadHelper);
        photoUploadHelper.setListener(photoGridView);
        photoGridView.setDraggable(true);
        // Rent and area edits re-run the silent validation through FieldTextWatcher, so the
        // title-bar action colour follows typing.
        rentEt.addTextChangedListener(new FieldTextWatcher(rentEt));
        houseTypeTv = (TextView) findViewById(R.id.houseTypeTv);
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        // Right-hand text of the title bar; validateInput paints it red when the form passes and
        // grey when it does not.
        rightTv = titleBar.getRightTv();
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setOnPartClickListener(this);
        // Taps on label cells go to onItemClick, which toggles the tapped label in selectedItems.
        labelGridView.setOnItemClickListener(this);
        acreageEt.addTextChangedListener(new FieldTextWatcher(acreageEt));
    }

    @Override
    public void initData() {
        // Starts the background loader first, then runs LeaseSubmitRunnable on the rent field's
        // message queue after 100 ms; any exception thrown while scheduling is printed and
        // swallowed.
        try {
            loadInBackground();
            rentEt.postDelayed(new LeaseSubmitRunnable(this), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载本地缓存信息
     */
    final void loadCachedInfo(){
        // Reads the house_info file cached under the session user id and fills the form from it;
        // the label request must follow the fill, because it excludes and counts the labels the
        // cache restored as selected.
        FileCache salaryCache = new FileCache(UserSession.userId);
        String houseInfo = salaryCache.readFile("house_info");
        fillFromJson(houseInfo);
        postLabelRequest();
    }

    /**
     * An empty string fills nothing; any parse or view failure stops at that point and is
     * swallowed by the empty catch, so later fields keep their previous values.
     */
    private void fillFromJson(String houseInfo) {
        try {
            if (!TextUtils.isEmpty(houseInfo)) {
                JSONObject houseInfoJson = new JSONObject(houseInfo);
                lat = houseInfoJson.optString("lat");
                lng = houseInfoJson.optString("lng");
                xiaoquId = houseInfoJson.optString("xiaoqu_id");
                address = houseInfoJson.optString("address");
                addressTv.setText(address);
                roomCount = houseInfoJson.optString("shi");
                hallCount = houseInfoJson.optString("ting");
                roomKind = houseInfoJson.optString("wo");
                // Missing keys give empty strings through optString, so an absent house type shows
                // a single space, which the trim in validateInput still treats as empty.
                houseTypeTv.setText(roomCount + hallCount + " " + roomKind);
                towardsTv.setText(houseInfoJson.optString("towards"));
                acreageEt.setText(houseInfoJson.optString("acreage"));
                rentEt.setText(houseInfoJson.optString("price"));
                checkInTimeTv.setText(houseInfoJson.optString("checkInTime"));
                // Pipe-separated list of already uploaded image URLs; each becomes a task with url
                // set and state 3, so collectImageUrls picks it up without a new upload.
                String imageUrl = houseInfoJson.optString("img_urls", "");
                if(!TextUtils.isEmpty(imageUrl)){
                    noPicLayout.setVisibility(View.GONE);
                    gvLlyt.setVisibility(View.VISIBLE);
                    // A value without a pipe takes the else branch and becomes a single task; for
                    // example a|b|c gives three tasks appended in order.
                    if(imageUrl.contains("|")){
                        String []urls = imageUrl.split("\\|");
                        List<String> photos = new ArrayList<String>();
                        for(int i=0; i<urls.length; i++){
                            ImageUploader.UploadTask photoItem = new ImageUploader.UploadTask();
                            photoItem.url= urls[i];
                            photoItem.state= 3;
                            addPhoto(photoItem);
                        }
                        setPhotos(photoList);
                    }else{
                        List<String> photos = new ArrayList<String>();
                        ImageUploader.UploadTask photoItem = new ImageUploader.UploadTask();
                        photoItem.url= imageUrl;
                        photoItem.state= 3;
                        addPhoto(photoItem);
                        setPhotos(photoList);
                    }
                }
                // Each cached tag is added to both selectedItems and items so it shows as picked;
                // when house_tags is absent, labels is null, the length call throws and the catch
                // ends the fill.
                JSONArray labels = houseInfoJson.optJSONArray("house_tags");
                int count = labels.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = labels.optJSONObject(i);
                    Label region = new Label();
                    region.id = object.optString("id");
                    region.name = object.optString("name");
                    region.type = object.optString("type");
                    labelAdapter.selectedItems.add(region);
                    labelAdapter.items.add(region);
                }
                labelAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    private void loadInBackground() {
        // Runs LeaseOptionsLoader on a new plain thread, so its work happens off the main thread
        // and initData returns at once.
        new Thread(new LeaseOptionsLoader(this)).start();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_lease;
    }

    @Override
    public void parseURI(Uri uri) {
        // Missing query parameters come back as null; a null isEdit counts as empty in the
        // TextUtils.isEmpty checks, so it behaves like a new listing.
        isEdit = uri.getQueryParameter("isEdit");
        rentId = uri.getQueryParameter("rent_id");
        editRelease = uri.getQueryParameter("editRelease");
    }

    /**
     * 添加标签
     */
    private void showLabelPicker() {
        // The picked label is handled by LeaseTagAddListener, which receives this activity.
        AddLabelDialog dialog = new AddLabelDialog(this, new LeaseTagAddListener(this));
        dialog.show();
    }

    /**
     * 添加图片
     * @param view
     */
    public void addPicture(View view){
        // Resets the photo title tip from the red that loud validation may have set back to white
        // before opening the chooser.
        titleTipTv.setTextColor(Color.parseColor("#FFFFFF"));
        showAddPictureDialog();
    }

    /**
     * 显示添加照片的对话框
     */
    private void showAddPictureDialog(){
        // The AlertDialog is shown before setContentView because its content is installed when it
        // is first shown; a view set earlier would be replaced by the default layout.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View dvView = LayoutInflater.from(this).inflate(R.layout.dialog_add_pic, null);
        dialog.setContentView(dvView);
        TextView photoTv = (TextView) dvView.findViewById(R.id.photoTv);
        TextView albumTv = (TextView) dvView.findViewById(R.id.albumTv);
        // photoTv is handled by LeaseCancelClickListener and albumTv by LeaseCloseClickListener;
        // both receive the dialog so they can close it.
        photoTv.setOnClickListener(new LeaseCancelClickListener(this, dialog));
        albumTv.setOnClickListener(new LeaseCloseClickListener(this, dialog));
    }

    /**
     * 打开相册
     */
    final void openAlbum() {
        // The album needs mounted external storage; when it is not mounted, only a toast is shown
        // and nothing opens.
        if(!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)){
            ToastUtil.showToast(this, getResources().getString(R.string.insert_sdcard));
        }else{
            try {
                ContentValues values = new ContentValues();
                // Tells the album how many of the 6 allowed photos are used: none while the empty
                // layout shows, otherwise the grid list size minus one, for example 4 entries give
                // photoCount 3 and photoRemain 3.
                if (noPicLayout.getVisibility() == View.VISIBLE){
                    values.put("photoCount", 0);
                    values.put("photoRemain", 6);
                }else{
                    values.put("photoCount", photoGridView.photos.size()-1);
                    values.put("photoRemain", 6 - (photoGridView.photos.size()-1));
                }
                values.put("max_num_toast", "最多只能上传%s张图片");
                values.put("RequestSetSendBtnName", "发送照片");
                values.put("extra_open_anim_in", R.anim.activity_push_up_in);
                values.put("from_id", 2001);
                // Opened with request code 4, whose result onActivityResult turns into new photo
                // tasks.
                Navigator.navigate(this, "gmacsAlbumActivity", values, 4);
            } catch (Exception e) {
                Logger.debug("LeaseActivity", e.getMessage());
            }
        }

    }

    /**
     * 打开相机
     */
    final void openCamera(){
        try{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Creates the DCIM folder when missing, reserves a unique .jpg in it and asks the
            // capture app to write there; any failure is printed and no camera opens.
            File photoFolder = new File(dcimPath);
            if (!photoFolder.exists())
                photoFolder.mkdirs();
            File photoFile = File.createTempFile(dateFormat.format(new Date()) + "", ".jpg", photoFolder);
            // Kept in a field because the request-5 branch reads the capture back from this file
            // rather than from the result intent.
            photoUri = Uri.fromFile(photoFile);
            Logger.error("----------", photoUri.toString());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 5);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 处理图片URI
     * @param imageUri
     */
    public void handleImageUri(Uri imageUri){
        // Handles one image URI the same way as the request-5 branch: an unresolvable path does
        // nothing, an empty file is deleted, otherwise the image is added and uploaded.
        if (!TextUtils.isEmpty(UriPathUtils.getPath(this, imageUri))) {
            File photofile = new File(UriPathUtils.getPath(this, imageUri));
            if (photofile.length() == 0) {
                photofile.delete();
            } else {
                Logger.error("----------", imageUri.toString());
                // From here on the URI returned by fixImageOrientation replaces the input, so the
                // media scan, the task and the upload all use it.
                imageUri = ImageUtils.fixImageOrientation(imageUri);
                if (noPicLayout.getVisibility() == View.VISIBLE){
                    noPicLayout.setVisibility(View.GONE);
                    gvLlyt.setVisibility(View.VISIBLE);
                }
                // 通知系统扫描文件
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(imageUri);
                sendBroadcast(scanIntent);
                // photos holds only the new task, so only it is uploaded, while photoList keeps
                // every task for display.
                List<ImageUploader.UploadTask> photos = new ArrayList<ImageUploader.UploadTask>();
                ImageUploader.UploadTask photoItem = new ImageUploader.UploadTask();
                photoItem.id = CommonUtils.generateId();
                photoItem.uri = imageUri;
                photos.add(photoItem);
                addPhoto(photoItem);
                // 去处理文件路径
                for (int i = 0; i < photoList.size(); i++) {
                    // Only local tasks, those without a url, get a path; when the resolver returns
                    // null, the URI's own path is used instead.
                    ImageUploader.UploadTask item = photoList.get(i);
                    if (item.url == null) {
                        String path = UriPathUtils.getPath(this, item.uri);
                        item.path = path != null ? path : item.uri.getPath();
                    }
                }
                setPhotos(photoList);
                // Offline, each new task is reported to the grid as a failed upload with a message
                // instead of being sent; its path is set because the loop above also walked it in
                // photoList.
                if(NetworkUtils.isNetworkConnected()){
                    photoUploadHelper.uploadAll(photos);
                }else{
                    for(int i=0;i<photos.size();i++){
                        photoGridView.onUploadFinished(photos.get(i).path, false, "上传图片失败：网络没连上，请连接网络");
                    }
                    ToastUtil.showToast(this, "上传图片失败：网络没连上，请连接网络");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The branches below check data or the captured file rather than resultCode, so a
        // cancelled result is dropped by those checks; for example a cancelled capture leaves the
        // reserved file empty and it is deleted.
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
            // The grid handles this request code itself; afterwards the title-bar colour is
            // refreshed silently.
            case REQUEST_CODE_CAMERA:
                photoGridView.handleActivityResult(requestCode, resultCode, data);
                validateInput(true);
                break;

            case REQUEST_CODE_GALLERY_FULL_IMAGE:
                if(data != null) {
                    try{
                        // The returned intent carries DataCache keys: image_data for the full task
                        // list and image_delete for the removed tasks.
                        String imageDataKey = data.getStringExtra("image_data");
                        if(imageDataKey != null) {
                            List<ImageUploader.UploadTask> imageList = (List<ImageUploader.UploadTask>) DataCache.load(imageDataKey, true);
                            for (int i=0;i<imageList.size();i++) {
                                ImageUploader.UploadTask item = imageList.get(i);
                                if (item.url == null && !item.placeholder) {
                                    String path = UriPathUtils.getPath(LeaseActivity.this, item.uri);
                                    item.path = path != null ? path : item.uri.getPath();
                                }
                            }
                            String deleImgKey = data.getStringExtra("image_delete");
                            List<ImageUploader.UploadTask> deleImgTaskList = (List<ImageUploader.UploadTask>) DataCache.load(deleImgKey, true);
                            // Only the deletion list changes the grid; removeAll matches tasks
                            // through UploadTask equality, and the grid is refreshed from its own
                            // list rather than from photoList.
                            photoGridView.photos.removeAll(deleImgTaskList);
                            setPhotos(photoGridView.photos);
                            // 判断是否还有照片
                            if (photoGridView.photos.size() <= 1){
                                gvLlyt.setVisibility(View.GONE);
                                noPicLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;

            // Album result: image_data is a DataCache key to a list of file paths, and each
            // readable file becomes a new task.
            case 4:
                if (data != null) {
                    List<Uri> imageList = new ArrayList<Uri>();
                    List<ImageUploader.UploadTask> photos = new ArrayList<ImageUploader.UploadTask>();
                    String filePath = data.getStringExtra("image_data");
                    if (filePath != null) {
                        // A missing list skips the loop, but the path pass, the upload call and
                        // the layout switch below still run.
                        List<String> imageFileList = (List<String>) DataCache.load(filePath, true);
                        if(imageFileList!=null) {
                            for (int i = 0; i < imageFileList.size(); i++) {
                                String imagePath = imageFileList.get(i);
                                if (imagePath == null) {
                                    continue;
                                }
                                Uri imagePathResult = null;
                                try {
                                    File file = new File(imagePath);
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    int length = fileInputStream.available();
                                    if (!imagePath.startsWith("file://")) {
                                        imagePath = "file://" + imagePath;
                                    }
                                    // available() is used as the file size: files above 0 and
                                    // under about 1 MB (length/1000 < 1000) are used unchanged,
                                    // while empty or larger files go through orientation fixing.
                                    // If opening the file throws, the path is skipped.
                                    if (length > 0 && length/1000 < 1000) {
                                        imagePathResult = Uri.parse(imagePath);
                                    } else {
                                        imagePathResult = ImageUtils.fixImageOrientation(Uri.parse(imagePath));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Paths whose file could not be opened leave the result null and
                                // are skipped here, so they never become tasks.
                                if (imagePathResult == null) {
                                    continue;
                                }
                                imageList.add(imagePathResult);
                                ImageUploader.UploadTask photoItem = new ImageUploader.UploadTask();
                                // Combines the loop index with the generated id, so ids inside one
                                // batch differ by position.
                                photoItem.id = CommonUtils.generateId() + i;
                                photoItem.uri = imagePathResult;
                                photos.add(photoItem);
                                addPhoto(photoItem);
                            }
                        }
                        // 去处理文件路径
                        for (int i = 0; i < photoList.size(); i++) {
                            ImageUploader.UploadTask item = photoList.get(i);
                            if (item.url == null) {
                                String path = UriPathUtils.getPath(this, item.uri);
                                item.path = path != null ? path : item.uri.getPath();
                            }
                        }
                        setPhotos(photoList);
                        // This branch uploads without the network check used by the camera branch
                        // and shows the grid whether or not any file was accepted.
                        photoUploadHelper.uploadAll(photos);
                        noPicLayout.setVisibility(View.GONE);
                        gvLlyt.setVisibility(View.VISIBLE);
                        validateInput(true);
                    }
                }
                break;

            case 5:
                // photoUri comes from openCamera; an empty capture file is deleted and the field
                // cleared, otherwise the image is added and uploaded.
                if (!TextUtils.isEmpty(UriPathUtils.getPath(this, photoUri))) {
                    File photofile = new File(UriPathUtils.getPath(this, photoUri));
                    if (photofile.length() == 0) {
                        photofile.delete();
                        photoUri = null;
                    } else {
                        photoUri = ImageUtils.fixImageOrientation(photoUri);
                        if (noPicLayout.getVisibility() == View.VISIBLE){
                            noPicLayout.setVisibility(View.GONE);
                            gvLlyt.setVisibility(View.VISIBLE);
                        }
                        // 通知系统扫描文件
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scanIntent.setData(photoUri);
                        sendBroadcast(scanIntent);
                        List<ImageUploader.UploadTask> photos = new ArrayList<ImageUploader.UploadTask>();
                        ImageUploader.UploadTask photoItem = new ImageUploader.UploadTask();
                        photoItem.id = CommonUtils.generateId();
                        photoItem.uri = photoUri;
                        photos.add(photoItem);
                        addPhoto(photoItem);
                        // 去处理文件路径
                        for (int i = 0; i < photoList.size(); i++) {
                            ImageUploader.UploadTask item = photoList.get(i);
                            if (item.url == null) {
                                String path = UriPathUtils.getPath(this, item.uri);
                                item.path = path != null ? path : item.uri.getPath();
                            }
                        }
                        setPhotos(photoList);
                        if(NetworkUtils.isNetworkConnected()){
                            photoUploadHelper.uploadAll(photos);
                        }else{
                            for(int i=0;i<photos.size();i++){
                                photoGridView.onUploadFinished(photos.get(i).path, false, "上传图片失败：网络没连上，请连接网络");
                            }
                            ToastUtil.showToast(this, "上传图片失败：网络没连上，请连接网络");
                        }
                        // Cleared after handling, so a later result cannot reuse the same capture
                        // file.
                        photoUri = null;
                    }
                }
                break;

            // Location picker result: xiaoqu_id, lat, lng and location replace the stored
            // location; validation runs even when data is null.
            case 101:
                if (data != null) {
                    xiaoquId = data.getStringExtra("xiaoqu_id");
                    lat = data.getStringExtra("lat");
                    lng = data.getStringExtra("lng");
                    address = data.getStringExtra("location");
                    addressTv.setText(address);
                }
                validateInput(true);
                break;
        }

    }

    /**
     * Ignores a null list or a grid that initView has not created yet; otherwise passes the list
     * to the grid.
     */
    public void setPhotos(List<ImageUploader.UploadTask> photos) {
        if (photoGridView != null && photos != null) {
            photoGridView.setPhotos(photos);
        }
    }

    /**
     * 添加图片到中间仓库
     * @param photoItem
     */
    public void addPhoto(ImageUploader.UploadTask photoItem) {
        // A null item is ignored and a null photoList is recreated before appending.
        if (photoItem != null) {
            if (photoList == null)
                photoList = new ArrayList<ImageUploader.UploadTask>();
            // Drops one trailing placeholder before appending, for example [A, placeholder] plus B
            // gives [A, B].
            if (photoList.size() > 0 && photoList.get(photoList.size() - 1).placeholder)
                photoList.remove(photoList.size() - 1);
            photoList.add(photoItem);
        }
    }

    /**
     * 房屋地点选择
     * @param view
     */
    public void selectAdd(View view){
        ContentValues bundle = new ContentValues();
        bundle.put("originate", 1);
        // Opens the location picker with request code 101 and no extra values; the result is
        // handled in onActivityResult.
        Navigator.navigate(this, "selectHouseLocationActivity", null, 101);
    }

    /**
     * 户型选择
     * @param view
     */
    public void selectHouseType(View view){
        // Returns without any picker until the bedroom-kind options are available.
        if (houseTypeOptions == null || houseTypeOptions.length < 1)
            return;
        try {
            int room = 0, hall = 0, bathroom = 0;
            // Preselects the wheels by reading the shown text by position, which fits the N室N厅 X
            // shape: 3室2厅 次卧 gives room 2, hall 2, bathroom 1; text of another shape throws, is
            // caught, and no picker shows.
            if (!TextUtils.isEmpty(houseTypeTv.getText().toString().trim())) {
                String houseInfo = houseTypeTv.getText().toString().trim();
                String roomStr = houseInfo.substring(0, 1);
                String hallStr = houseInfo.substring(2, 3);
                String bathroomStr = houseInfo.substring(houseInfo.length() - 2, houseInfo.length());
                room = Integer.parseInt(roomStr) - 1;
                hall = Integer.parseInt(hallStr);
                if (bathroomStr.equals("主卧"))
                    bathroom = 0;
                else if (bathroomStr.equals("次卧"))
                    bathroom = 1;
                else if (bathroomStr.equals("整租"))
                    bathroom = 2;
            }
            // The choice made in the dialog is handled by LeaseAddressPickListener.
            WheelPickerDialog dialog = new WheelPickerDialog(this, null, null, null, null, roomCountOptions,
                     hallCountOptions, houseTypeOptions, new LeaseAddressPickListener(this), room, hall, bathroom);
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 去找房
     */
    private void goToFindRoom(){
        // Validates loudly; on success it posts the form through postHouseInfo before opening
        // findRoomActivity, otherwise only a toast about the red fields is shown.
        EventTracker.onEventNumber(53);
        boolean validateResult = validateInput(false);
        if (validateResult){
                postHouseInfo();
                ContentValues bundle = new ContentValues();
                bundle.put("originate", "1");
                // In edit mode the next screen also receives isEdit as true and the current
                // editRelease.
                if (!TextUtils.isEmpty(isEdit)) {
                    bundle.put("isEdit", true);
                    bundle.put("editRelease", editRelease);
                }
                Navigator.navigate(this, "findRoomActivity", bundle);
        }else{
            ToastUtil.showToast(this, "红色字体为必填项哦");
        }
    }

    @Override
    public void onClick(int type) {
        switch (type){
            case 0:
                EventTracker.onEventNumber(50);
                // 判断是否是编辑房租信息
                if (!TextUtils.isEmpty(isEdit)) {
                        // In edit mode it writes empty strings to the user's house_info and
                        // has_house_roommate_expect files before finishing, and fillFromJson fills
                        // nothing from an empty string.
                        FileCache salaryCache = new FileCache(UserSession.userId);
                        salaryCache.writeFile("house_info", "");
                        salaryCache.writeFile("has_house_roommate_expect", "");
                    finish();
                }else{
                    // An untouched new form (no address, photos, house type, rent or selected
                    // labels) finishes at once; any of them filled opens the save prompt instead.
                    if (TextUtils.isEmpty(addressTv.getText().toString().trim()) && TextUtils.isEmpty(collectImageUrls()) &&
                            TextUtils.isEmpty(houseTypeTv.getText().toString().trim()) && TextUtils.isEmpty(rentEt.getText().toString().trim())
                            && labelAdapter.getSelectedItems().size() <= 0) {
                        finish();
                    }else{
                        showSaveDataDialog();
                    }
                }
                break;

            case 2:
                goToFindRoom();
                break;
        }
    }

    /**
     * 朝向选择
     * @param view
     */
    public void setTowards(View view){
        // With no options it writes 不限 directly; otherwise it preselects the option equal to the
        // current text, falling back to 0, so text equal to the third option gives index 2.
        if ( towardsOptions == null || towardsOptions.length == 0){
            towardsTv.setText("不限");
        }else{
            int id = 0;
            for (int i = 0; i < towardsOptions.length; i++){
                if (towardsTv.getText().toString().trim().equals(towardsOptions[i])) {
                    id = i;
                    break;
                }
            }
            WheelPickerDialog dialog = new WheelPickerDialog(this, null, null, towardsOptions,
                    new LeaseAddressListener(this), id);
            dialog.show();
        }
    }

    /**
     * Created once and reused, so the initial wheel position comes from the check-in text at the
     * first opening only.
     */
    BirthdayDialog birthdayPicker;

    /**
     * 入住日期选择
     */
    private void showCheckInDatePicker(){
        if(birthdayPicker == null){
            // The dialog takes offsets rather than raw values: the year counts from 1970, the
            // month is zero-based and the day is one less, so a stored month 3 and day 5 become 2
            // and 4.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String calendar = checkInTimeTv.getText().toString().trim();
            if (!TextUtils.isEmpty(calendar)){
               String[] datas = calendar.split("-");
                // Stored text is split on '-' and must have three numeric parts; other text throws
                // out of this method, as there is no catch here.
                year = Integer.parseInt(datas[0]) - 1970;
                month = Integer.parseInt(datas[1]) - 1;
                day = Integer.parseInt(datas[2]) - 1;
            }else{
                year = year - 1970;
                day = day - 1;
            }
            birthdayPicker = new BirthdayDialog(this, new LeaseDatePickListener(this) , year, month, day);
        }
        birthdayPicker.setType(1);
        birthdayPicker.showBirthdayDialog();
    }

    /**
     * 入住日期选择响应
     * @param view
     */
    public void setCheckInTime(View view){
        showCheckInDatePicker();
    }

    /**
     * 添加标签响应
     * @param view
     */
    public void addHouseLabel(View view){
        // Tracked as event 48; with 10 or more selected labels only a toast is shown.
        EventTracker.onEventNumber(48);
        if (labelAdapter.getSelectedItems().size() >= 10){
           ToastUtil.showToast(LeaseActivity.this, "最多只能添加10个标签");
        }else{
            showLabelPicker();
        }
    }

    /**
     * Replaces the shown labels with a loaded batch; following EventBus's onEventMainThread
     * naming, this runs on the main thread.
     */
    public void onEventMainThread(BusinessEvents.LabelsLoadedEvent event) {
        labelAdapter.updateItems(event.list);
    }

    /**
     * A failed label load leaves the current labels as they are.
     */
    public void onEventMainThread(BusinessEvents.LabelsFailedEvent event) {

    }

    /**
     * 重新获取标签响应
     * @param view
     */
    public void reqNewLabel(View view){

        // Tracked as event 49; asks for a fresh batch unless 10 labels are already selected.
        EventTracker.onEventNumber(49);
        if(labelAdapter.getSelectedItems().size() >= 10){
           ToastUtil.showToast(LeaseActivity.this, "最多只能添加10个标签");
        }else{
            postLabelRequest();
        }
    }

    /**
     * 验证是否填写完成
     */
    final boolean validateInput(boolean silent){
        // With silent set, this only recolours the title-bar action; without it, empty or zero
        // fields also get red hints, and zero numbers are cleared. Numbers are parsed only after
        // the emptiness checks, and text that is not a number counts as zero.
        String photoUrls = collectImageUrls();
        String address = addressTv.getText().toString().trim();
        String houseType = houseTypeTv.getText().toString().trim();
        String towards = towardsTv.getText().toString().trim();
        String aceage = acreageEt.getText().toString().trim();
        String rent = rentEt.getText().toString().trim();
        String checkInTime = checkInTimeTv.getText().toString().trim();
        boolean valid = true;

        // A value can be non-empty and still fail, for example an area of 0.0 parses to 0, so the
        // form is invalid and, in loud mode, the field is cleared and its hint turns red.
        if(TextUtils.isEmpty(address)
                || TextUtils.isEmpty(houseType)
                || TextUtils.isEmpty(towards)
                || TextUtils.isEmpty(aceage)
                || TextUtils.isEmpty(photoUrls)
                || TextUtils.isEmpty(rent)
                || TextUtils.isEmpty(checkInTime)
                || parseNumber(aceage) == 0
                || parseNumber(rent) == 0){
            valid = false;
            if(!silent){
                if(TextUtils.isEmpty(photoUrls))
                    titleTipTv.setTextColor(Color.parseColor("#FF5A5F"));
                if(TextUtils.isEmpty(address))
                    addressTv.setHintTextColor(Color.parseColor("#FF5A5F"));
                if(TextUtils.isEmpty(houseType))
                    houseTypeTv.setHintTextColor(Color.parseColor("#FF5A5F"));
                if(TextUtils.isEmpty(towards))
                    towardsTv.setHintTextColor(Color.parseColor("#FF5A5F"));
                if(TextUtils.isEmpty(aceage) || parseNumber(aceage) == 0) {
                    acreageEt.setText("");
                    acreageEt.setHintTextColor(Color.parseColor("#FF5A5F"));
                }
                if(TextUtils.isEmpty(rent) || parseNumber(rent) == 0) {
                    rentEt.setText("");
                    rentEt.setHintTextColor(Color.parseColor("#FF5A5F"));
                }
                if(TextUtils.isEmpty(checkInTime))
                    checkInTimeTv.setHintTextColor(Color.parseColor("#FF5A5F"));
            }
        }
        // Runs in both modes, so every call also updates the right action: red when the form
        // passes, grey otherwise.
        if (valid){
            rightTv.setTextColor(Color.parseColor("#FF5A5F"));
        }else{
            rightTv.setTextColor(Color.parseColor("#898989"));
        }
        return valid;
    }

    /**
     * Text that is not a number, such as abc, returns 0, so validation treats it like a zero
     * value.
     */
    private static float parseNumber(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 请求标签
     */
    private void postLabelRequest() {
        // Asks for 10 minus the selected count, for example 3 selected give num 7, and excludes
        // their ids; with 10 or more selected, nothing is posted.
        if (labelAdapter.getSelectedItems().size() < 10) {
            BusinessEvents.LabelRequestEvent labelReq = new BusinessEvents.LabelRequestEvent();
            labelReq.type = "1";
            labelReq.num = String.valueOf(10 - labelAdapter.getSelectedItems().size());
            labelReq.exclude = joinLabelIds();
            EventBus.getDefault().post(labelReq);
        }
    }

    private String joinLabelIds() {
        // Skips empty ids and removes the trailing comma, so ids 1, empty and 3 give 1,3, and no
        // ids give an empty string.
        StringBuffer strBuf = new StringBuffer();
        // 选中标签的ID，例：1,2,3
        for (int i = 0; i < labelAdapter.getSelectedItems().size(); i++) {
            String id = labelAdapter.getSelectedItems().get(i).id;
            if (!TextUtils.isEmpty(id))
                strBuf.append(id).append(",");
        }
        if (!TextUtils.isEmpty(strBuf.toString()))
            strBuf.deleteCharAt(strBuf.length() - 1);
        return strBuf.toString();
    }

    /**
     * 发布租房信息
     */
    final void postHouseInfo(){
        // Copies the stored location and house-type fields, the trimmed text of the other inputs
        // and the selected labels into one event on the default EventBus, keyed by the session
        // user id; it does no validation itself.
        BusinessEvents.HouseInfoEvent houseInfoEvent = new BusinessEvents.HouseInfoEvent();
        houseInfoEvent.cacheKey = UserSession.userId;
        houseInfoEvent.imgUrls = collectImageUrls();
        houseInfoEvent.communityId = xiaoquId;
        houseInfoEvent.lng = lng;
        houseInfoEvent.lat = lat;
        houseInfoEvent.address = address;
        houseInfoEvent.rooms = roomCount;
        houseInfoEvent.halls = hallCount;
        houseInfoEvent.bedrooms = roomKind;
        houseInfoEvent.orientation = towardsTv.getText().toString().trim();
        houseInfoEvent.area = acreageEt.getText().toString().trim();
        houseInfoEvent.price = rentEt.getText().toString().trim();
        houseInfoEvent.checkInTime = checkInTimeTv.getText().toString().trim();
        houseInfoEvent.tags = labelAdapter.getSelectedItems();
        EventBus.getDefault().post(houseInfoEvent);
    }

    /**
     * 拼接图片链接
     * @return
     */
    private String collectImageUrls() {
        // For each photo it prefers uploadedUrl over url and skips photos with neither, then joins
        // with pipes and drops the last one, so uploaded a, remote b and a pending local photo
        // give a|b.
        String ids = "";
        if (photoGridView != null && photoGridView.photos != null) {
            int size = photoGridView.photos.size();
            for (int i = 0; i < size; i++) {
                if (photoGridView != null && photoGridView.photos != null && photoGridView.photos.get(i) != null) {
                    ImageUploader.UploadTask photoItem = photoGridView.photos.get(i);
                    if (photoItem != null) {
                        if (!TextUtils.isEmpty(photoItem.uploadedUrl))
                            ids += photoItem.uploadedUrl + "|";
                        else if (!TextUtils.isEmpty(photoItem.url))
                            ids += photoItem.url + "|";
                    }
                }
            }
            if (ids.endsWith("|"))
                ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar leave action, except that in edit mode it finishes without
        // clearing the cached files.
        if (!TextUtils.isEmpty(isEdit)) {
            finish();
        }else{
            if (TextUtils.isEmpty(addressTv.getText().toString().trim()) && TextUtils.isEmpty(collectImageUrls()) &&
                    TextUtils.isEmpty(houseTypeTv.getText().toString().trim()) && TextUtils.isEmpty(rentEt.getText().toString().trim())
                    && labelAdapter.getSelectedItems().size() <= 0) {
                finish();
            }else{
                showSaveDataDialog();
            }
        }
    }

    /**
     * 显示dialog
     */
    private void showSaveDataDialog(){
        // The title feature is removed before setContentView because a window feature must be
        // requested before content is added.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dvView = LayoutInflater.from(this).inflate(R.layout.dialog_save_data_hint, null);
        Button leftBtn = (Button) dvView.findViewById(R.id.leftBtn);
        Button rightBtn = (Button) dvView.findViewById(R.id.rightBtn);
        // The left button is handled by LeaseDiscardClickListener and the right by
        // LeaseConfirmClickListener; both receive the dialog so they can close it.
        leftBtn.setOnClickListener(new LeaseDiscardClickListener(this, dialog));
        rightBtn.setOnClickListener(new LeaseConfirmClickListener(this, dialog));
        dialog.setContentView(dvView);
        dialog.show();
    }

    /**
     * 下一步点击响应
     * @param view
     */
    public void clickNext(View view){
        goToFindRoom();
    }

    LoadingDialog loadingDialog;

    /**
     * Builds a new loading dialog on each call and replaces the stored reference, so hideLoading
     * dismisses only the most recent one; its dismissal is reported to LeaseDismissListener.
     */
    final void showLoading(){
        LoadingLayout loadingLayout = (LoadingLayout) LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setBackgroundResource(R.color.colorHalfTranslucent);

        loadingDialog.setContentView(loadingLayout);
        loadingDialog.setGravity(Gravity.CENTER);
        loadingDialog.setOnDismissListener(new LeaseDismissListener(this));
        loadingLayout.setPageState(0);
        loadingDialog.show();
    }

    /**
     * 隐藏遮盖
     */
    private void hideLoading(){
        // Clearing the field after dismissing makes a second call do nothing.
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 租房信息回调
     * @param event
     */
    public void onEventMainThread(BusinessEvents.HouseInfoLoadedEvent event) {

        // Fills the form from a loaded listing; a failure partway is printed and leaves later
        // fields untouched, but the loading cover is still hidden and the silent validation still
        // runs.
        if (event != null) {
            try {
                JSONObject jsonObject = new JSONObject(event.json);
                // data is read as a string and parsed again, which with org.json works whether it
                // arrives as a nested object or as a string.
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                editRelease= data.optString("info");
                if(!TextUtils.isEmpty(event.images)){
                    noPicLayout.setVisibility(View.GONE);
                    gvLlyt.setVisibility(View.VISIBLE);
                    if(event.images.contains("|")){
                        String []urls = event.images.split("\\|");
                        for(int i=0; i<urls.length; i++){
                            ImageUploader.UploadTask photoItem = new ImageUploader.UploadTask();
                            photoItem.url= urls[i];
                            photoItem.state= 3;
                            addPhoto(photoItem);
                        }
                        setPhotos(photoList);
                    }else{
                        ImageUploader.UploadTask photoItem = new ImageUploader.UploadTask();
                        photoItem.url= event.images;
                        photoItem.state= 3;
                        addPhoto(photoItem);
                        setPhotos(photoList);
                    }
                }
                address = event.address;
                if(!TextUtils.isEmpty(address)){
                    addressTv.setText(address);
                }
                xiaoquId = event.communityId;
                lng = event.lng;
                lat = event.lat;
                // Units are appended to the numbers, so 2 and 1 become 2室 and 1厅; roomKind codes
                // 1, 2 and 3 map to 主卧, 次卧 and 整租, and any other code keeps the earlier value.
                roomCount = event.rooms + "室";
                hallCount = event.halls + "厅";
                if (!TextUtils.isEmpty(event.roomKind) && event.roomKind.equals("1"))
                    roomKind = "主卧";
                else if (!TextUtils.isEmpty(event.roomKind) && event.roomKind.equals("2"))
                    roomKind = "次卧";
                else if (!TextUtils.isEmpty(event.roomKind) && event.roomKind.equals("3"))
                    roomKind = "整租";
                houseTypeTv.setText(roomCount + hallCount + " " + roomKind);
                if(!TextUtils.isEmpty(event.direction))
                    towardsTv.setText(event.direction);
                if(!TextUtils.isEmpty(event.area))
                    acreageEt.setText(event.area);
                // Rent is set even when empty, so a missing price clears the field, while the
                // other fields keep their text when the event's value is empty.
                rentEt.setText(event.price);
                if(!TextUtils.isEmpty(event.stayTime))
                    checkInTimeTv.setText(event.stayTime);
                // Loaded tags are appended to both lists as in fillFromJson, and the label request
                // that follows asks only for the remaining slots up to 10, excluding them.
                if(event.houseTags != null && event.houseTags.size() > 0) {
                    labelAdapter.selectedItems.addAll(event.houseTags);
                    labelAdapter.items.addAll(event.houseTags);
                    labelAdapter.notifyDataSetChanged();
                }
                postLabelRequest();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        hideLoading();
        validateInput(true);
    }

    /**
     * A failed load only removes the loading cover and leaves the form as it is.
     */
    public void onEventMainThread(BusinessEvents.HouseInfoLoadFailedEvent event) {
        hideLoading();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isSelected = false;
        TextView labelName = (TextView)view.findViewById(R.id.tv);
        // Selection is matched by the label's display name, but removal uses the Label stored in
        // the view's tag, so it only works when the tag is the same object that is in
        // selectedItems.
        for(int i=0;i<labelAdapter.selectedItems.size();i++){
            if(labelName.getText().toString().equals(labelAdapter.selectedItems.get(i).name)){
                isSelected = true;
                break;
            }
        }
        // A selected label is removed and styled with bg_label_red_nor and red text; an unselected
        // one is added and styled with bg_label_red_act and white text.
        if(isSelected){
            view.setBackgroundResource(R.drawable.bg_label_red_nor);
            labelAdapter.selectedItems.remove((Label)labelName.getTag());
            labelName.setTextColor(Color.parseColor("#FF5A60"));
        }else{
            view.setBackgroundResource(R.drawable.bg_label_red_act);
            labelAdapter.selectedItems.add((Label)labelName.getTag());
            labelName.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
    /**
     * Re-runs the silent validation whenever the photo set changes, so the right action colour
     * follows uploads and removals.
     */
    public void onEventMainThread(PublishEvents.PhotosChanged event){
        validateInput(true);
    }
    /**
     * Bound to one field and tells rent from area by comparing that field's identity, not its
     * text.
     */
    class FieldTextWatcher implements TextWatcher {

        private EditText field;

        public FieldTextWatcher(EditText editText) {
            this.field = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rent first resets its hint from the red set by loud validation to #BBBBBB and then
            // revalidates; area only revalidates.
            if (rentEt == field){
                rentEt.setHintTextColor(Color.parseColor("#BBBBBB"));
                validateInput(true);
            }else if (acreageEt == field){
                validateInput(true);
            }
        }
    }
}

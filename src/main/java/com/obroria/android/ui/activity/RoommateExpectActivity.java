/*
 * Drives a form for a user's roommate expectations and personal details: photos, wanted addresses,
 * a price seek bar, two tag sets, a free description, and birthday, sex, constellation and
 * industry pickers. parseURI reads originate, isEdit, editRelease and rent_id, and initData then
 * restores the form from the editRelease JSON, from a per-user local draft, or by posting a
 * RentInfoLoadEvent. Work leaves the screen as EventBus posts (label requests, draft saves, submit
 * or save events). It comes back through onEventMainThread handlers that fill tags or finish the
 * screen. Picked or captured photos are appended to the shared photos list, given file paths,
 * pushed into the grid and uploaded.
 */
package com.obroria.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.event.roommate.DraftSavedEvent;
import com.obroria.android.business.event.roommate.EditInfoEvent;
import com.obroria.android.business.event.roommate.ExpectDraftEvent;
import com.obroria.android.business.event.roommate.ExpectDraftSaveEvent;
import com.obroria.android.business.event.roommate.ExpectFailEvent;
import com.obroria.android.business.event.roommate.ExpectSuccessEvent;
import com.obroria.android.business.event.roommate.LoadingCancelEvent;
import com.obroria.android.business.event.roommate.MyLabelsEvent;
import com.obroria.android.business.event.roommate.MyLabelsFailEvent;
import com.obroria.android.business.event.roommate.MyTagRequestEvent;
import com.obroria.android.business.event.roommate.ReleaseFailEvent;
import com.obroria.android.business.event.roommate.ReleaseSuccessEvent;
import com.obroria.android.business.event.roommate.RentInfoLoadEvent;
import com.obroria.android.business.event.roommate.RentInfoSaveEvent;
import com.obroria.android.business.event.roommate.RentInfoSubmitEvent;
import com.obroria.android.business.event.roommate.RoommateLabelsEvent;
import com.obroria.android.business.event.roommate.RoommateLabelsFailEvent;
import com.obroria.android.business.event.roommate.RoommateTagRequestEvent;
import com.obroria.android.common.app.AppHolder;
import com.obroria.android.common.stat.StatisticsUtil;
import com.obroria.android.common.util.JsonUtil;
import com.obroria.android.common.util.Router;
import com.obroria.android.data.AccountUtil;
import com.obroria.android.data.model.AddressItem;
import com.obroria.android.data.model.LabelItem;
import com.obroria.android.data.model.PhotoInfo;
import com.obroria.android.data.model.UserProfile;
import com.obroria.android.data.store.UserPrefs;
import com.obroria.android.data.store.UserProfileLoader;
import com.obroria.android.image.ImagePathUtil;
import com.obroria.android.image.PathUtil;
import com.obroria.android.image.PhotoUploadHelper;
import com.obroria.android.ui.dialog.BirthdayPickerDialog;
import com.obroria.android.ui.dialog.HouseTypePickerDialog;
import com.obroria.android.ui.dialog.LoadingDialog;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.AddLocationLinearLayout;
import com.obroria.android.ui.view.LabelFlowLayout;
import com.obroria.android.ui.view.LoadingLayout;
import com.obroria.android.ui.view.PhotoGridView;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.album.LocalFileManager;
import com.obroria.core.album.LocalFileManager.LocalFileItem;
import com.obroria.core.util.FileNameUtil;
import com.obroria.core.util.FileUtil;
import com.obroria.core.util.LogUtil;
import com.obroria.core.util.NetworkUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加个人条件
 */
public class RoommateExpectActivity extends BaseActivity implements View.OnClickListener,
        TitleBar.OnPartClickListener {
    /**
     * Set by openCamera to the temp file the camera writes into. Request code 5 in
     * onActivityResult reads it back, and clears it when the file is empty.
     */
    public Uri photoUri;
    TextView rentText;
    TextView constellationText;
    TextView sexText;
    TextView industryText;
    LabelFlowLayout myTagsLayout;
    LabelFlowLayout roommateTagsLayout;
    LinearLayout labelLayout;
    ScrollView scrollView;
    BirthdayPickerDialog birthdayDialog;
    LoadingDialog loadingDialog;
    TextView birthdayText;
    EditText labelEdit;
    String[] industries;
    String[] constellations;
    /**
     * Tag names shown in myTagsLayout, kept alongside it. Filled from a restored draft and from
     * MyLabelsEvent suggestions, and appended to by addLabels. The roommate list below plays the
     * same role for roommateTagsLayout.
     */
    ArrayList<String> myTags = new ArrayList<>();
    ArrayList<String> roommateTags = new ArrayList<>();
    /**
     * Maps industry codes to display names. getIndustryName looks a name up by code, and
     * getIndustryCode does the reverse lookup by value. constellationNames works the same way for
     * constellations.
     */
    HashMap<String, String> industryNames = new HashMap<>();
    HashMap<String, String> constellationNames = new HashMap<>();
    private String rentId;
    private EditInfoEvent editInfo;
    private TitleBar titleBar;
    private PhotoGridView photoGridView;
    private SeekBar priceSeekBar;
    private LinearLayout noPicLayout;
    private LinearLayout picBaseLayout;
    private LinearLayout photoGridLayout;
    private LinearLayout intentionLayout;
    private AddLocationLinearLayout addressLayout;
    private EditText otherDescEdit;
    /**
     * Local album items restored from a draft's localFileList. They are passed unchanged into both
     * draft events.
     */
    private List<LocalFileItem> localFiles = new ArrayList<>();
    /**
     * Backing list for the photo grid. addPhoto appends to it, and setPhotoList pushes it into
     * photoGridView after each change.
     */
    public List<PhotoUploadHelper.PhotoItem> photos = new ArrayList<>();
    /**
     * Prefix pattern for camera temp files, so each capture file name starts with its capture time
     * down to the second.
     */
    private SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    /**
     * "1" or "2"; it selects which sections are shown, which draft key is used, and whether the
     * title bar saves or submits. The branches compare against literals, so any other value falls
     * through most of them.
     */
    String originate = "";
    /**
     * 1 after addMyLabel, 2 after addRoommateLabel. sureOnClick uses it to decide which tag layout
     * receives the typed label; 0 adds nothing.
     */
    int labelMode = 0;
    /**
     * Non-empty means the screen edits existing data: leaving finishes without any draft prompt,
     * and initData restores instead of reading the local draft.
     */
    String isEdit = "";
    /**
     * Raw JSON from the launch URI. loadEditData and part of fillPersonalInfo read it as a flat
     * object, while restoreReleaseData and the other part of fillPersonalInfo read its nested
     * data.info object.
     */
    private String editRelease = "";
    private String extraText = "";
    private PhotoUploadHelper photoUploadHelper;
    private JSONObject expectInfo;
    /**
     * In the code shown it only posts the delayed runnables that follow a tap on an add-label
     * button.
     */
    Handler handler = new ExpectHandler(this);

    @Override
    public int getContentView() {
        return R.layout.activity_check_roommate_condition;
    }

    @Override
    public void onClick(int viewId) {
        // Title bar parts arrive as indexes: 0 runs the leave logic and 2 runs save or submit.
        // Other indexes do nothing.
        switch (viewId) {
            case 0:
                if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                    StatisticsUtil.record(57);
                }
                if (!TextUtils.isEmpty(isEdit)) {
                    finish();
                } else {
                    // The nested checks finish without saving only when every field is empty:
                    // price progress 0, no addresses, no selected tags in either layout, no photo
                    // URLs and a blank description. Any filled field falls through to the draft
                    // handling below.
                    if (priceSeekBar.getProgress() <= 0) {
                        if (addressLayout.getAddressList().size() <= 0) {
                            if (myTagsLayout.getSelectedLabels().size() <= 0) {
                                if (TextUtils.isEmpty(getPhotoUrls())) {
                                    if (roommateTagsLayout.getSelectedLabels().size() <= 0) {
                                        if (TextUtils.isEmpty(otherDescEdit.getText().toString().trim())) {
                                            finish();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // With originate "1" the draft is saved silently and the screen closes.
                    // Otherwise the user is asked through showSaveDialog.
                    if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                        saveDraftData();
                        finish();
                    } else {
                        showSaveDialog();
                    }
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                    StatisticsUtil.record(58);
                }
                // With originate "1" a RentInfoSaveEvent is posted with no validation and without
                // addresses or price, since those sections are hidden in that mode. Otherwise
                // validateSubmit must pass before the fuller RentInfoSubmitEvent is sent.
                if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                    RentInfoSaveEvent saveEvent = new RentInfoSaveEvent();
                    saveEvent.userId = AccountUtil.getUserId(this);
                    saveEvent.imageUrls = getPhotoUrls();
                    saveEvent.birthday = birthdayText.getText().toString().trim();
                    saveEvent.constellation = getConstellationCode();
                    saveEvent.sex = getSexCode();
                    saveEvent.industry = getIndustryCode();
                    saveEvent.myTags = getSelectedLabelsText(myTagsLayout);
                    saveEvent.roommateTags = getSelectedLabelsText(roommateTagsLayout);
                    saveEvent.description = otherDescEdit.getText().toString().trim();
                    EventBus.getDefault().post(saveEvent);
                    showLoading();
                } else {
                    if (validateSubmit()) {
                        RentInfoSubmitEvent submitEvent = new RentInfoSubmitEvent();
                        submitEvent.userId = AccountUtil.getUserId(this);
                        submitEvent.imageUrls = getPhotoUrls();
                        submitEvent.birthday = birthdayText.getText().toString().trim();
                        submitEvent.constellation = getConstellationCode();
                        submitEvent.sex = getSexCode();
                        submitEvent.industry = getIndustryCode();
                        submitEvent.addresses = addressLayout.getAddressList();
                        // The rent text is turned into a number string for the server. "面议"
                        // becomes "0" and "5000+" becomes "5001"; a plain figure such as "3000" is
                        // sent as is, and empty text stays empty.
                        String rentPrice = rentText.getText().toString().trim();
                        if (!TextUtils.isEmpty(rentPrice)) {
                            if (rentPrice.equals("面议")) {
                                rentPrice = "0";
                            } else if (rentPrice.equals("5000+")) {
                                rentPrice = "5001";
                            }
                        }
                        submitEvent.price = rentPrice;
                        //保存我的标签
                        submitEvent.myTags = getSelectedLabelsText(myTagsLayout);
                        //保存室友标签
                        submitEvent.roommateTags = getSelectedLabelsText(roommateTagsLayout);
                        //其他描述
                        submitEvent.description = otherDescEdit.getText().toString().trim();
                        EventBus.getDefault().post(submitEvent);
                        // The loading dialog stays up until a success or failure event, or a
                        // LoadingCancelEvent, calls hideLoading.
                        showLoading();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reverse lookup from the displayed constellation name to its code. It returns the first key,
     * in HashMap iteration order, whose value equals the text. Empty text or a name not in the map
     * gives "". For example, an entry "3" to X with text X returns "3".
     */
    private String getConstellationCode() {
        String name = constellationText.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && constellationNames.containsValue(name)) {
            for (Map.Entry<String, String> entry : constellationNames.entrySet()) {
                if (entry.getValue().equals(name)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    private String getIndustryCode() {
        String name = industryText.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && industryNames.containsValue(name)) {
            for (Map.Entry<String, String> entry : industryNames.entrySet()) {
                if (entry.getValue().equals(name)) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * Maps the sex label to the submit code: "男" gives "1", "女" gives "2", and empty or any other
     * text gives "0".
     */
    private String getSexCode() {
        String sex = sexText.getText().toString().trim();
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("男")) {
                return "1";
            } else if (sex.equals("女")) {
                return "2";
            }
        }
        return "0";
    }

    /**
     * Submit needs a chosen sex and at least one address, checked in that order; only the first
     * missing item is toasted. Any exception while reading the views also counts as invalid.
     */
    private boolean validateSubmit() {
        try {
            if (TextUtils.isEmpty(sexText.getText().toString().trim())) {
                ToastUtil.show(this, "请选择性别");
                return false;
            } else if (addressLayout.getAddressList().size() <= 0) {
                ToastUtil.show(this, "请选择你想住的地址");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 4, 5 and 121 match the ones passed by openAlbum, openCamera and
        // addLocation. Codes 1000 and 1003 come from screens opened elsewhere.
        switch (requestCode) {
            case 4:
                if (data != null) {
                    List<Uri> photoSelected = new ArrayList<Uri>();
                    List<PhotoUploadHelper.PhotoItem> photoList = new ArrayList<PhotoUploadHelper.PhotoItem>();
                    String json = data.getStringExtra("image_data");
                    if (json != null) {
                        List<String> imageList = (List<String>) JsonUtil.parse(json, true);
                        if (imageList != null) {
                            for (int i = 0; i < imageList.size(); i++) {
                                String s = imageList.get(i);
                                if (s != null) {
                                    if (!s.startsWith("file://")) {
                                        s = "file://" + s;
                                    }
                                    Uri uri = FileUtil.toMediaUri(Uri.parse(s));
                                    photoSelected.add(uri);
                                    String id = FileNameUtil.create();
                                    PhotoUploadHelper.PhotoItem photo = new PhotoUploadHelper.PhotoItem();
                                    // The loop index is appended to the generated name, so each
                                    // item in one batch carries a distinct id even if create()
                                    // repeats a value.
                                    photo.id = id + i;
                                    photo.uri = uri;
                                    photoList.add(photo);
                                    addPhoto(photo);
                                }
                            }
                        }
                        // Every photo without a remote url gets a real file path, falling back to
                        // the Uri's own path when ImagePathUtil cannot resolve one. Photos
                        // restored from URLs keep their url and are skipped.
                        for (int i = 0; i < photos.size(); i++) {
                            PhotoUploadHelper.PhotoItem photo2 = photos.get(i);
                            if (photo2.url == null) {
                                String filePath = ImagePathUtil
                                        .getRealPath(RoommateExpectActivity.this, photo2.uri);
                                if (filePath == null) {
                                    filePath = photo2.uri.getPath();
                                }
                                photo2.path = filePath;
                            }
                        }
                        setPhotoList(photos);
                        // Only the newly picked batch is uploaded; photos already in the grid are
                        // not sent again.
                        photoUploadHelper.upload(photoList);
                        noPicLayout.setVisibility(View.GONE);
                        photoGridLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5: {
                if (photoUri != null && !TextUtils.isEmpty(PathUtil.getPath(RoommateExpectActivity.this, photoUri))) {
                    File imageFile = new File(PathUtil.getPath(RoommateExpectActivity.this, photoUri));
                    // A zero-length capture file is deleted and photoUri cleared, so nothing is
                    // added to the grid.
                    if (imageFile.length() == 0) {
                        imageFile.delete();
                        photoUri = null;
                        break;
                    }
                    photoUri = FileUtil.toMediaUri(photoUri);
                    if (noPicLayout.getVisibility() == View.VISIBLE) {
                        noPicLayout.setVisibility(View.GONE);
                        photoGridLayout.setVisibility(View.VISIBLE);
                    }
                    // The media scanner broadcast makes the new capture visible to other apps that
                    // read the media store.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(photoUri);
                    sendBroadcast(scanIntent);

                    List<PhotoUploadHelper.PhotoItem> photoList2 = new ArrayList<PhotoUploadHelper.PhotoItem>();
                    PhotoUploadHelper.PhotoItem photoItem = new PhotoUploadHelper.PhotoItem();
                    photoItem.id = FileNameUtil.create();
                    photoItem.uri = photoUri;
                    photoList2.add(photoItem);
                    addPhoto(photoItem);
                    for (int i = 0; i < photos.size(); i++) {
                        PhotoUploadHelper.PhotoItem p = photos.get(i);
                        if (p.url == null) {
                            String filePath = ImagePathUtil.getRealPath(RoommateExpectActivity.this, p.uri);
                            if (filePath == null) {
                                filePath = p.uri.getPath();
                            }
                            p.path = filePath;
                        }
                    }
                    setPhotoList(photos);
                    // With no network the new item is marked failed in the grid with a message,
                    // instead of being queued, and the same message is toasted.
                    if (NetworkUtil.isConnected()) {
                        photoUploadHelper.upload(photoList2);
                    } else {
                        for (int i = 0; i < photoList2.size(); i++) {
                            photoGridView.markUploadFailed(photoList2.get(i).id, false, "上传图片失败：网络没连接上，请连接网络");
                        }
                        ToastUtil.show(RoommateExpectActivity.this, "上传图片失败：网络没连接上，请连接网络");
                    }
                }
                break;
            }
            case 1000: {
                photoGridView.handleActivityResult(requestCode, resultCode, data);
                break;
            }
            case 1003: {
                if (data != null) {
                    try {
                        String dataStr = data
                                .getStringExtra("image_data");
                        if (dataStr != null) {
                            // The edit screen returns the full item list under "image_data" and
                            // the removed items under "image_delete". Local items that are not the
                            // add placeholder get their file paths resolved.
                            List<PhotoUploadHelper.PhotoItem> photoList = (List<PhotoUploadHelper.PhotoItem>) JsonUtil
                                    .parse(dataStr, true);
                            for (int i = 0; i < photoList.size(); i++) {
                                PhotoUploadHelper.PhotoItem p = photoList.get(i);
                                if (p.url == null && !p.isAddItem) {
                                    String filePath = ImagePathUtil
                                            .getRealPath(RoommateExpectActivity.this, p.uri);
                                    if (filePath == null) {
                                        filePath = p.uri.getPath();
                                    }
                                    p.path = filePath;
                                }
                            }
                            // 编辑图片页已删除的图片返回的uri
                            String deleteStr = data
                                    .getStringExtra("image_delete");
                            List<PhotoUploadHelper.PhotoItem> deleteList = (List<PhotoUploadHelper.PhotoItem>) JsonUtil
                                    .parse(deleteStr, true);
                            // removeAll matches by PhotoItem equality. At most one entry left is
                            // treated as no photos, since openAlbum likewise counts size() - 1 and
                            // treats one entry as the add placeholder. Any parse failure in this
                            // case is silently ignored.
                            photoGridView.photoItems.removeAll(deleteList);
                            setPhotoList(photoGridView.photoItems);
                            if (photoGridView.photoItems.size() <= 1) {
                                photoGridLayout.setVisibility(View.GONE);
                                noPicLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }
            case 121: {
                // A location result is accepted only when its "location" text is non-empty.
                // Latitude and longitude are copied as strings.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("location"))) {
                    AddressItem item = new AddressItem();
                    item.latitude = data.getStringExtra("lat");
                    item.longitude = data.getStringExtra("lng");
                    item.address = data.getStringExtra("location");
                    addressLayout.addAddress(item);
                }
                break;
            }
        }
    }

    /**
     * Does nothing when the grid is not yet bound or the list is null.
     */
    public void setPhotoList(List<PhotoUploadHelper.PhotoItem> photos) {
        if (photoGridView != null && photos != null) {
            photoGridView.setPhotos(photos);
        }
    }

    /**
     * A trailing add-placeholder item is removed before appending, so the new photo goes to the
     * end. For example, [a, b, add] with c becomes [a, b, c]. The list is created lazily if null.
     */
    public void addPhoto(PhotoUploadHelper.PhotoItem photo) {
        if (photo != null) {
            if (photos == null) {
                photos = new ArrayList<PhotoUploadHelper.PhotoItem>();
            }
            if (photos.size() > 0 && photos.get(photos.size() - 1).isAddItem) {
                photos.remove(photos.size() - 1);
            }
            photos.add(photo);
        }
    }

    @Override
    public void parseURI(Uri data) {
        // Uri.getQueryParameter returns null for an absent key, so each of these fields can become
        // null here.
        originate = data.getQueryParameter("originate");
        isEdit = data.getQueryParameter("isEdit");
        editRelease = data.getQueryParameter("editRelease");
        rentId = data.getQueryParameter("rent_id");
    }

    private List<String> localPaths = new ArrayList<String>();

    /**
     * Resolves each local file's original Uri to a filesystem path, skipping any that do not
     * resolve. Results are appended to localPaths without clearing it first.
     */
    private void collectLocalPaths() {
        if (localFiles == null || (localFiles != null && localFiles.size() <= 0)) {

        } else {
            for (int i = 0; i < localFiles.size(); i++) {
                String uriPath = localFiles.get(i).getOriginalUri();
                String path = PathUtil.getPath(RoommateExpectActivity.this, Uri.parse(uriPath));
                if (!TextUtils.isEmpty(path)) {
                    localPaths.add(path);
                }
            }
        }
    }

    /**
     * Joins photo URLs with "|", preferring uploadedUrl over url and skipping items that have
     * neither. For example, items with uploadedUrl "a", url "b" and nothing give "a|b". The
     * trailing separator is stripped. An empty grid gives "", which the exit checks treat as no
     * photos.
     */
    private String getPhotoUrls() {
        String imageUrls = "";
        if (photoGridView != null && photoGridView.photoItems != null) {
            int count = photoGridView.photoItems.size();
            for (int i = 0; i < count; i++) {
                if (photoGridView != null && photoGridView.photoItems != null
                        && photoGridView.photoItems.get(i) != null) {
                    PhotoInfo photo = photoGridView.photoItems.get(i);
                    if (photo != null) {
                        if (!TextUtils.isEmpty(photo.uploadedUrl)) {
                            imageUrls += photo.uploadedUrl + "|";
                        } else if (!TextUtils.isEmpty(photo.url)) {
                            imageUrls += photo.url + "|";
                        }
                    }
                }
            }
            if (imageUrls.endsWith("|")) {
                imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
            }
        }
        return imageUrls;
    }

    public void addPhotos(View view) {
        showAddPhotoDialog();
    }

    private void showAddPhotoDialog() {
        // The custom view is set after show(), once the dialog's window exists. Touching outside
        // the dialog cancels it.
        Dialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_add_pic, null);
        alertDialog.setContentView(dialogView);
        TextView tvTakePhoto = (TextView) dialogView.findViewById(R.id.photoTv);
        TextView tvAlbum = (TextView) dialogView.findViewById(R.id.albumTv);
        tvTakePhoto.setOnClickListener(new TakePhotoClickListener(this, alertDialog));
        tvAlbum.setOnClickListener(new AlbumClickListener(this, alertDialog));
    }

    final void openAlbum() {
        // The album is opened only when external storage is mounted; otherwise a toast asks for a
        // card.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(RoommateExpectActivity.this, getResources()
                    .getString(R.string.insert_sdcard));
        } else {
            try {
                ContentValues inData = new ContentValues();
                // The album is told how many photos exist and how many more fit in a limit of 6. A
                // grid of 3 photos plus the placeholder holds 4 items, giving photoCount 3 and
                // photoRemain 3. With the empty-state layout visible it sends 0 and 6.
                if (noPicLayout.getVisibility() == View.VISIBLE) {
                    inData.put("photoCount", 0);
                    inData.put("photoRemain", 6);
                } else {
                    inData.put("photoCount", photoGridView.photoItems.size() - 1);
                    inData.put("photoRemain", 6
                            - (photoGridView.photoItems.size() - 1));
                }
                inData.put("max_num_toast", "最多只能上传%s张图片");
                inData.put("RequestSetSendBtnName", "发送照片");
                inData.put("extra_open_anim_in", R.anim.activity_push_up_in);
                inData.put("from_id", 2001);
                Router.open(RoommateExpectActivity.this, "gmacsAlbumActivity",
                        inData, 4);
            } catch (Exception e) {
                LogUtil.error("AddHouseInfoActivity", e.getMessage());
            }
        }
    }

    final void openCamera() {
        try {
            Intent cam = new Intent("android.media.action.IMAGE_CAPTURE");
            // The target directory comes from AddHouseInfoActivity.dcimPath and is created when
            // missing. photoUri is stored before the camera starts because the result for code 5
            // carries no data of its own.
            File dir = new File(AddHouseInfoActivity.dcimPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = File.createTempFile(
                    "" + fileNameFormat.format(new Date()), ".jpg", dir);
            photoUri = Uri.fromFile(file);
            cam.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cam, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addLocation(View view) {
        // At most 10 addresses. The picker is given the current count under "addressNum".
        if (addressLayout.getAddressList().size() >= 10) {
            ToastUtil.show(RoommateExpectActivity.this, "最多只能添加10个位置");
            return;
        } else {
            ContentValues inData = new ContentValues();
            inData.put("originate", 2);
            inData.put("addressNum", addressLayout.getAddressList().size());
            Router.open(this, "selectHouseLocationActivity", inData, 121);
        }
    }

    public void showBirthdayDialog(View view) {
        try {
            // The dialog is built only once, so later text changes do not reset its initial
            // values. Values are offsets: the year counts from 1970, and month and day are
            // zero-based. "1990-05-12" gives 20, 4 and 11; with no birthday the year offset
            // defaults to 25. A parse failure is caught and no dialog is shown.
            if (birthdayDialog == null) {
                int year = 25;
                int month = 0;
                int day = 0;
                if (!TextUtils.isEmpty(birthdayText.getText().toString().trim())) {
                    String birthday = birthdayText.getText().toString().trim();
                    String[] datas = birthday.split("-");
                    year = Integer.parseInt(datas[0]) - 1970;
                    month = Integer.parseInt(datas[1]) - 1;
                    day = Integer.parseInt(datas[2]) - 1;
                }
                birthdayDialog = new BirthdayPickerDialog(this, new BirthdayPickListener(this), year, month, day);
            }
            birthdayDialog.showBirthdayDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConstellation(View view) {
        int index = 0;
        // The picker opens at the index of the current text, or at 0 when nothing matches; the
        // last matching index wins. It is not shown at all when the constellation list is null or
        // empty.
        if (constellations != null && constellations.length > 0) {
            for (int i = 0; i < constellations.length; i++) {
                if (!TextUtils.isEmpty(constellationText.getText().toString().trim())
                        && constellationText.getText().toString().trim()
                        .equals(constellations[i])) {
                    index = i;
                }
            }
            try {
                HouseTypePickerDialog typePickerDialog = new HouseTypePickerDialog(
                        this, null, null, constellations, new ConstellationPickListener(this), index
                );
                typePickerDialog.showPicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSex(View view) {
        try {
            // The picker starts on index 0 for "男" or for empty text, and on 1 for "女".
            int index = 0;
            if (!TextUtils.isEmpty(sexText.getText().toString().trim())
                    && sexText.getText().toString().trim().equals("男")) {
                index = 0;
            } else if (!TextUtils.isEmpty(sexText.getText().toString().trim())
                    && sexText.getText().toString().trim().equals("女")) {
                index = 1;
            }
            String[] sexList = {"男", "女"};
            HouseTypePickerDialog typePickerDialog = new HouseTypePickerDialog(
                    this, null, null, sexList, new SexPickListener(this), index
            );
            typePickerDialog.showPicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIndustry(View view) {
        int index = 0;
        // Same pattern as setConstellation: it preselects the matching industry or 0, and shows
        // nothing if the list is missing or empty.
        if (industries != null && industries.length > 0) {
            for (int i = 0; i < industries.length; i++) {
                if (!TextUtils.isEmpty(industryText.getText().toString().trim())
                        && industryText.getText().toString().trim()
                        .equals(industries[i])) {
                    index = i;
                }
            }
            try {
                HouseTypePickerDialog typePickerDialog = new HouseTypePickerDialog(
                        this, null, null, industries, new IndustryPickListener(this),
                        index
                );
                typePickerDialog.showPicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setOnPartClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The scroll view takes focus before its children, so no EditText grabs focus and opens
        // the keyboard when the screen opens.
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));

        noPicLayout = (LinearLayout) findViewById(R.id.noPicLlyt);
        picBaseLayout = (LinearLayout) findViewById(R.id.picBaseLlyt);
        photoGridLayout = (LinearLayout) findViewById(R.id.gvLlyt);
        labelLayout = (LinearLayout) findViewById(R.id.labelLlyt);
        intentionLayout = (LinearLayout) findViewById(R.id.intentionLlyt);
        birthdayText = (TextView) findViewById(R.id.birthdayTv);

        addressLayout = (AddLocationLinearLayout) findViewById(R.id.addresslyt);
        photoGridView = (PhotoGridView) findViewById(R.id.gv);
        photoGridView.setActivity(this);
        // The upload helper and grid are wired both ways: the grid holds the helper, and the
        // helper attaches to the grid it reports progress to.
        photoUploadHelper = new PhotoUploadHelper();
        photoGridView.setPhotoUploadImageHelper(photoUploadHelper);
        photoUploadHelper.attachTo(photoGridView);
        photoGridView.setDraggable(true);

        rentText = (TextView) findViewById(R.id.rentTv);
        constellationText = (TextView) findViewById(R.id.constellationTv);
        sexText = (TextView) findViewById(R.id.sexTv);
        industryText = (TextView) findViewById(R.id.industryTv);
        // 我的标签
        myTagsLayout = (LabelFlowLayout) findViewById(R.id.lflyt1);
        roommateTagsLayout = (LabelFlowLayout) findViewById(R.id.lflyt2);
        otherDescEdit = (EditText) findViewById(R.id.otherDescEt);
        labelEdit = (EditText) findViewById(R.id.labelEt);
        labelEdit.setOnEditorActionListener(new LabelEditorActionListener(this));
        labelEdit.addTextChangedListener(new LabelTextWatcher(this));
        priceSeekBar = (SeekBar) findViewById(R.id.seekBar);
        priceSeekBar.setOnSeekBarChangeListener(new PriceSeekListener(this));
    }

    /**
     * The layout's labels are replaced with an empty list, then the typed text is added as
     * selected. Each name from labels not already selected is re-added while the layout holds
     * fewer than 10 labels. Finally the typed text is appended to the backing list.
     */
    final void addLabels(LabelFlowLayout labelLayout, ArrayList<String> labels) {
        labelLayout.setLabels(new ArrayList<String>(), true);
        labelLayout.addLabel(labelEdit.getText().toString().trim(), true);
        for (String s : labels) {
            String name = s;
            boolean isHave = false;
            for (String selected : labelLayout.getSelectedLabels()) {
                if (name.equals(selected)) {
                    isHave = true;
                }
            }
            if (!isHave) {
                if (labelLayout.getLabels().size() < 10) {
                    labelLayout.addLabel(name);
                }
            }
        }
        labels.add(labelEdit.getText().toString().trim());
    }

    @Override
    public void initData() {
        // Originate "1" hides the intention and photo sections, matching the save path that omits
        // price, addresses and photos.
        if (originate.equals("1")) {
            intentionLayout.setVisibility(View.GONE);
            picBaseLayout.setVisibility(View.GONE);
        }
        // Editing restores from editRelease when present, otherwise from the nested release data
        // for originate "1", or by posting a RentInfoLoadEvent with rentId for originate "2".
        // Without isEdit the local draft is loaded.
        if (!TextUtils.isEmpty(isEdit)) {
            showLoading();
            if (!TextUtils.isEmpty(editRelease)) {
                loadEditData();
                startLoadingThread();
                requestLabels("2");
                requestLabels("3");
                // This branch restores synchronously, so loading is shown and hidden in the same
                // call. In the RentInfoLoadEvent branch the dialog stays until EditInfoEvent or
                // LoadingCancelEvent calls hideLoading.
                hideLoading();
            } else if (originate.equals("1")) {
                restoreReleaseData();
            } else if (originate.equals("2")) {
                RentInfoLoadEvent loadEvent = new RentInfoLoadEvent();
                loadEvent.rentId = rentId;
                EventBus.getDefault().post(loadEvent);
            }
        } else {
            loadLocalData();
        }
    }

    private void loadEditData() {
        try {
            // Tags are comma-separated strings, so "a,b" becomes [a, b] and "a" stays one label.
            // Both layouts show and select them.
            JSONObject data = new JSONObject(editRelease);
            String myTags = data.optString("my_tags");
            if (!TextUtils.isEmpty(myTags)) {
                ArrayList<String> labels = new ArrayList<>();
                if (myTags.contains(",")) {
                    String[] tags = myTags.split(",");
                    for (int i = 0; i < tags.length; i++) {
                        labels.add(tags[i]);
                    }
                } else {
                    labels.add(myTags);
                }
                myTagsLayout.setLabels(labels, true);
                myTagsLayout.setSelectedLabels(labels);
            }
            String roommateTags = data.optString("roommate_tags");
            if (!TextUtils.isEmpty(roommateTags)) {
                ArrayList<String> labels = new ArrayList<>();
                if (roommateTags.contains(",")) {
                    String[] tags = roommateTags.split(",");
                    for (int i = 0; i < tags.length; i++) {
                        labels.add(tags[i]);
                    }
                } else {
                    labels.add(roommateTags);
                }
                roommateTagsLayout.setLabels(labels, true);
                roommateTagsLayout.setSelectedLabels(labels);
            }
            if (!TextUtils.isEmpty(data.optString("my_desc"))) {
                otherDescEdit.setText(data.optString("my_desc"));
            }
            // Only originate "2" restores addresses, price and images. Each address entry is a
            // string "longitude,latitude,address", split into indexes 0, 1 and 2.
            if (!TextUtils.isEmpty(originate) && originate.equals("2")) {
                JSONArray array = data.optJSONArray("lng_lat_address");
                if (array != null && array.length() > 0) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        String[] addr = array.getString(i).split(",");
                        AddressItem item = new AddressItem();
                        item.address = addr[2];
                        item.latitude = addr[1];
                        item.longitude = addr[0];
                        addressLayout.addAddress(item);
                    }
                }
                // 意向价格
                if (!TextUtils.isEmpty(data
                        .optString("price"))) {
                    rentText.setText(data.optString("price"));
                    // The price must be an integer string. Anything else makes parseInt throw, the
                    // catch below is reached, and the images after it are not restored.
                    priceSeekBar.setProgress(Integer.parseInt(data.optString("price")));
                }
                String imgList = data.optString("images");
                if (!TextUtils.isEmpty(imgList)) {
                    noPicLayout.setVisibility(View.GONE);
                    photoGridLayout.setVisibility(View.VISIBLE);
                    // Image URLs are "|"-separated. Each becomes a PhotoItem with its url set and
                    // state 3, so the path-resolving loops skip it as remote.
                    if (imgList.contains("|")) {
                        String[] urls = imgList.split("\\|");
                        List<String> urlList = new ArrayList<String>();
                        for (int i = 0; i < urls.length; i++) {
                            PhotoUploadHelper.PhotoItem photo2 = new PhotoUploadHelper.PhotoItem();
                            photo2.url = urls[i];
                            photo2.state = 3;
                            addPhoto(photo2);
                        }
                        setPhotoList(photos);
                    } else {
                        List<String> urlList = new ArrayList<String>();
                        PhotoUploadHelper.PhotoItem photo2 = new PhotoUploadHelper.PhotoItem();
                        photo2.url = imgList;
                        photo2.state = 3;
                        addPhoto(photo2);
                        setPhotoList(photos);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadLocalData() {
        try {
            // Drafts are stored per user under one key for originate "1" and another for "2". Any
            // other originate leaves data empty.
            UserPrefs userPrefs = new UserPrefs(AccountUtil.getUserId(this));
            String data = "";
            if (originate.equals("1")) {
                data = userPrefs.getString("has_house_roommate_expect");
            } else if (originate.equals("2")) {
                data = userPrefs.getString("no_house_release_info");
            }
            if (!TextUtils.isEmpty(data)) {
                expectInfo = new JSONObject(data);
                restoreFromJson(expectInfo);
            } else {
                // With no draft, originate "2" starts the seek bar and text at 3000, and both tag
                // suggestion lists are requested. The draft path requests them itself inside
                // restoreFromJson.
                if (originate.equals("2")) {
                    priceSeekBar.setProgress(3000);
                    rentText.setText("3000");
                }
                requestLabels("2");
                requestLabels("3");
            }
            startLoadingThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreReleaseData() {
        try {
            if (!TextUtils.isEmpty(editRelease)) {
                // Reads the nested data.info object of editRelease. Only tags and description are
                // restored here; personal fields are handled by fillPersonalInfo.
                JSONObject obj = new JSONObject(editRelease).optJSONObject("data").optJSONObject("info");
                //恢复标签数据
                String myTags = obj.optString("my_tags");
                if (!TextUtils.isEmpty(myTags)) {
                    ArrayList<String> labels = new ArrayList<>();
                    if (myTags.contains(",")) {
                        String[] tags = myTags.split(",");
                        for (int i = 0; i < tags.length; i++) {
                            labels.add(tags[i]);
                        }
                    } else {
                        labels.add(myTags);
                    }
                    myTagsLayout.setLabels(labels, true);
                    myTagsLayout.setSelectedLabels(labels);
                }
                String roommateTags = obj.optString("roommate_tags");
                if (!TextUtils.isEmpty(roommateTags)) {
                    ArrayList<String> labels = new ArrayList<>();
                    if (roommateTags.contains(",")) {
                        String[] tags = roommateTags.split(",");
                        for (int i = 0; i < tags.length; i++) {
                            labels.add(tags[i]);
                        }
                    } else {
                        labels.add(roommateTags);
                    }
                    roommateTagsLayout.setLabels(labels, true);
                    roommateTagsLayout.setSelectedLabels(labels);
                }
                //恢复其他描述
                if (!TextUtils.isEmpty(obj.optString("my_desc"))) {
                    otherDescEdit.setText(obj.optString("my_desc"));
                }
            } else {
                if (!TextUtils.isEmpty(originate) && originate.equals("2")) {
                    priceSeekBar.setProgress(3000);
                    rentText.setText("3000");
                }
            }
            // The loading thread starts and both tag lists are requested whichever branch ran. Any
            // JSON error skips all of this, and the loading dialog then stays up.
            startLoadingThread();
            //请求标签数据
            requestLabels("2");
            requestLabels("3");
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or unknown codes give "", so the text view is cleared rather than showing a raw code.
     */
    private String getConstellationName(String code) {
        return !TextUtils.isEmpty(code) && constellationNames.containsKey(code) ? constellationNames.get(code) : "";
    }

    private String getIndustryName(String code) {
        return !TextUtils.isEmpty(code) && industryNames.containsKey(code) ? industryNames.get(code) : "";
    }

    /**
     * Fills birthday, sex, constellation and industry. For either originate a non-empty
     * editRelease is read as a flat object; sex "1" shows "男" and "2" shows "女", and other codes
     * leave the text unchanged.
     */
    final void fillPersonalInfo() {
        try {
            if (originate.equals("1")) {
                if (!TextUtils.isEmpty(editRelease)) {
                    JSONObject obj = new JSONObject(editRelease);
                    if (!TextUtils.isEmpty(obj.optString("birthday"))) {
                        birthdayText.setText(obj.optString("birthday"));
                    }
                    if (!TextUtils.isEmpty(obj.optString("sex"))) {
                        if (obj.optString("sex").equals("1")) {
                            sexText.setText("男");
                        } else if (obj.optString("sex").equals("2")) {
                            sexText.setText("女");
                        }
                    }
                    if (!TextUtils.isEmpty(obj.optString("xingzuo"))) {
                        constellationText.setText(getConstellationName(obj.optString("xingzuo")));
                    }
                    if (!TextUtils.isEmpty(obj.optString("industry"))) {
                        industryText.setText(getIndustryName(obj.optString("industry")));
                    }
                } else {
                    // With editRelease empty this parses the empty string, which throws; the catch
                    // below then leaves the fields untouched.
                    JSONObject obj = new JSONObject(editRelease).optJSONObject("data").optJSONObject("info");
                    setBirthdayText(obj.optString("birthday"));
                    setSexText(obj.optString("sex"));
                    setConstellationText(obj.optString("xingzuo"));
                    setIndustryText(obj.optString("industry"));
                }
            } else if (originate.equals("2")) {
                if (!TextUtils.isEmpty(editRelease)) {
                    JSONObject obj = new JSONObject(editRelease);
                    if (!TextUtils.isEmpty(obj.optString("birthday"))) {
                        birthdayText.setText(obj.optString("birthday"));
                    }
                    if (!TextUtils.isEmpty(obj.optString("sex"))) {
                        if (obj.optString("sex").equals("1")) {
                            sexText.setText("男");
                        } else if (obj.optString("sex").equals("2")) {
                            sexText.setText("女");
                        }
                    }
                    if (!TextUtils.isEmpty(obj.optString("xingzuo"))) {
                        constellationText.setText(getConstellationName(obj.optString("xingzuo")));
                    }
                    if (!TextUtils.isEmpty(obj.optString("industry"))) {
                        industryText.setText(getIndustryName(obj.optString("industry")));
                    }
                } else {
                    // For originate "2" without editRelease the values come from the stored
                    // EditInfoEvent, so that event must have arrived first.
                    setBirthdayText(editInfo.birthday);
                    setSexText(editInfo.sex);
                    setConstellationText(editInfo.constellation);
                    setIndustryText(editInfo.industry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty input leaves the current text as it is. The sex, constellation and industry setters
     * below follow the same rule.
     */
    private void setBirthdayText(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            birthdayText.setText(birthday);
        }
    }

    private void setSexText(String sex) {
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("1")) {
                sexText.setText("男");
            } else if (sex.equals("2")) {
                sexText.setText("女");
            }
        }
    }

    private void setConstellationText(String code) {
        if (!TextUtils.isEmpty(code)) {
            constellationText.setText(getConstellationName(code));
        }
    }

    private void setIndustryText(String code) {
        if (!TextUtils.isEmpty(code)) {
            industryText.setText(getIndustryName(code));
        }
    }

    final void fillFromUserProfile() {
        // Loads the cached profile and copies each field only when it is non-empty or its code is
        // known. A missing profile leaves the form untouched.
        UserProfile profile = new UserProfileLoader(AppHolder.context).load();
        if (profile == null) {
            return;
        }
        if (!TextUtils.isEmpty(profile.getBirthday())) {
            birthdayText.setText(profile.getBirthday());
        }
        if (!TextUtils.isEmpty(profile.getConstellation()) && constellationNames != null
                && constellationNames.containsKey(profile.getConstellation())) {
            constellationText.setText(constellationNames.get(profile.getConstellation()));
        }
        if (!TextUtils.isEmpty(getSexName(profile.getSex()))) {
            sexText.setText(getSexName(profile.getSex()));
        }
        // HashMap.get accepts a null key and returns null, so a missing industry code fails the
        // empty check and leaves the text alone.
        if (!TextUtils.isEmpty(industryNames.get(profile.getIndustry()))) {
            industryText.setText(industryNames.get(profile.getIndustry()));
        }
    }

    private String getSexName(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("1")) {
                return "男";
            } else if (code.equals("2")) {
                return "女";
            }
        }
        return "";
    }

    private void restoreFromJson(JSONObject data) {
        try {
            if (!TextUtils
                    .isEmpty(originate) && originate.equals("2")) {
                // The draft stores the displayed price text. Empty shows "面议" at progress 0,
                // "5000+" sets progress 5001, and a figure such as "2500" sets both to 2500.
                // Non-numeric text throws and ends the restore.
                String priceStr = data.optString("price");
                if (TextUtils.isEmpty(priceStr)) {
                    priceSeekBar.setProgress(0);
                    rentText.setText("面议");
                } else if (!TextUtils.isEmpty(priceStr) && priceStr.equals("5000+")) {
                    rentText.setText("5000+");
                    priceSeekBar.setProgress(5001);
                } else {
                    priceSeekBar.setProgress(Integer.parseInt(priceStr));
                    rentText.setText(priceStr);
                }
                // Unlike the edit data, draft addresses are objects with address, latitude and
                // longitude keys.
                JSONArray array = data.optJSONArray("lng_lat_address");
                if (array != null && array.length() > 0) {
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        AddressItem item = new AddressItem();
                        item.address = obj.optString("address");
                        item.latitude = obj.optString("latitude");
                        item.longitude = obj.optString("longitude");
                        addressLayout.addAddress(item);
                    }
                }
            }
            String imgList = data.optString("img_urls", "");
            if (!TextUtils.isEmpty(imgList)) {
                noPicLayout.setVisibility(View.GONE);
                photoGridLayout.setVisibility(View.VISIBLE);
                if (imgList.contains("|")) {
                    String[] urls = imgList.split("\\|");
                    List<String> urlList = new ArrayList<String>();
                    for (int i = 0; i < urls.length; i++) {
                        PhotoUploadHelper.PhotoItem photo2 = new PhotoUploadHelper.PhotoItem();
                        photo2.url = urls[i];
                        photo2.state = 3;
                        addPhoto(photo2);
                    }
                    setPhotoList(photos);
                } else {
                    List<String> urlList = new ArrayList<String>();
                    PhotoUploadHelper.PhotoItem photo2 = new PhotoUploadHelper.PhotoItem();
                    photo2.url = imgList;
                    photo2.state = 3;
                    addPhoto(photo2);
                    setPhotoList(photos);
                }
            }
            // Restored local files also set the album manager's selected count, so its remaining
            // slots match the draft.
            JSONArray array = data.optJSONArray("localFileList");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    LocalFileItem item = new LocalFileItem();
                    item.originalUri = obj.optString("originalUri");
                    item.thumbnailUri = obj.optString("thumbnailUri");
                    item.orientation = obj.optInt("orientation");
                    localFiles.add(item);
                }
                LocalFileManager.getInstance().setSelectedCount(localFiles.size());
                photoGridLayout.setVisibility(View.VISIBLE);
                noPicLayout.setVisibility(View.GONE);
                collectLocalPaths();
            }
            // getJSONArray throws when the key is absent. The catch then logs the message and
            // skips everything that follows, including roommate tags and the description.
            JSONArray tags = data.getJSONArray("my_tags");
            if (tags != null && tags.length() > 0) {
                int size = tags.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = tags.getJSONObject(i);
                    myTags.add(obj.optString("name"));
                }
                myTagsLayout.setLabels(myTags, true);
                myTagsLayout.setSelectedLabels(myTags);
            }
            // Fewer than 10 restored tags triggers a suggestion request to fill the remaining
            // slots.
            if (myTags.size() < 10) {
                requestLabels("2");
            }
            JSONArray mytags = data.getJSONArray("roommate_tags");
            if (mytags != null && mytags.length() > 0) {
                int size = mytags.length();
                for (int i = 0; i < size; i++) {
                    JSONObject obj = mytags.getJSONObject(i);
                    roommateTags.add(obj.optString("name"));
                }
                roommateTagsLayout.setLabels(roommateTags, true);
                roommateTagsLayout.setSelectedLabels(roommateTags);
            }
            if (roommateTags.size() < 10) {
                requestLabels("3");
            }
            otherDescEdit.setText(data.optString("my_desc"));
        } catch (Exception e) {
            LogUtil.debug("RoommateExpectActivity", e.getMessage());
        }
    }

    /**
     * Joins the selected labels with commas, so [a, b] gives "a,b". Null or empty selection gives
     * "".
     */
    private String getSelectedLabelsText(LabelFlowLayout labelLayout) {
        List<String> labels = labelLayout.getSelectedLabels();
        String labelStr = "";
        if (labels != null && labels.size() > 0) {
            int size = labels.size();
            for (String s : labels) {
                labelStr += s + ",";
            }
            if (labelStr.endsWith(",")) {
                labelStr = labelStr.substring(0, labelStr.length() - 1);
            }
        }
        return labelStr;
    }

    /**
     * Type "2" asks for my-tag suggestions and "3" for roommate-tag suggestions, each requesting
     * 10 minus the number already selected; 3 selected asks for "7". Any other type posts nothing.
     */
    private void requestLabels(String type) {
        if (!TextUtils.isEmpty(type) && type.equals("2")) {
            MyTagRequestEvent requestEvent = new MyTagRequestEvent();
            requestEvent.type = "2";
            requestEvent.count = String.valueOf(10 - myTagsLayout
                    .getSelectedLabels().size());
            requestEvent.keyword = "";
            EventBus.getDefault().post(requestEvent);
        } else if (!TextUtils.isEmpty(type) && type.equals("3")) {
            RoommateTagRequestEvent requestEvent = new RoommateTagRequestEvent();
            requestEvent.type = "3";
            requestEvent.count = String.valueOf(10 - roommateTagsLayout
                    .getSelectedLabels().size());
            requestEvent.keyword = "";
            EventBus.getDefault().post(requestEvent);
        }
    }

    public void addMyLabel(View view) {
        StatisticsUtil.record(59);
        // At 10 selected tags no input opens. Otherwise the layout's labels are cleared, fresh
        // suggestions are requested, and labelMode routes the typed text to my tags.
        if (myTagsLayout.getSelectedLabels().size() >= 10) {
            ToastUtil.show(RoommateExpectActivity.this, "最多只能添加10个标签");
            return;
        }
        // 添加标签后刷新我的标签
        myTagsLayout.setLabels(new ArrayList<String>(), true);
        requestLabels("2");
        labelMode = 1;
        labelLayout.setVisibility(View.VISIBLE);
        labelEdit.requestFocus();
        // The input bar is made visible and focused first; the runnable is posted 300 ms later.
        handler.postDelayed(new ShowMyLabelInputRunnable(this), 300);
    }

    public void addRoommateLabel(View view) {
        StatisticsUtil.record(61);
        if (roommateTagsLayout.getSelectedLabels().size() >= 10) {
            ToastUtil.show(RoommateExpectActivity.this, "最多只能添加10个标签");
            return;
        }
        roommateTagsLayout.setLabels(new ArrayList<String>(), true);
        // 添加标签后刷新想要合租的人标签
        requestLabels("3");
        labelMode = 2;
        labelLayout.setVisibility(View.VISIBLE);
        labelEdit.requestFocus();
        handler.postDelayed(new ShowRoommateLabelInputRunnable(this), 300);
    }

    /**
     * Re-requests suggestions for the free slots, refused at the 10-tag cap. getRoommateNewLabel
     * does the same for the roommate layout.
     */
    public void getMyNewLabel(View view) {
        StatisticsUtil.record(60);
        if (myTagsLayout.getSelectedLabels().size() >= 10) {
            ToastUtil.show(RoommateExpectActivity.this, "最多只能添加10个标签");
            return;
        }
        requestLabels("2");
    }

    public void getRoommateNewLabel(View view) {
        StatisticsUtil.record(62);
        if (roommateTagsLayout.getSelectedLabels().size() >= 10) {
            ToastUtil.show(RoommateExpectActivity.this, "最多只能添加10个标签");
            return;
        }
        requestLabels("3");
    }

    /**
     * Each call runs ExpectLoadRunnable on a new background thread, so several calls start several
     * threads.
     */
    private void startLoadingThread() {
        Thread mThread = new Thread(new ExpectLoadRunnable(this));
        mThread.start();
    }


    public void sureOnClick(View view) {
        try {
            // Empty input only closes the bar. At the 10-tag cap the bar closes and the text is
            // cleared without adding. Otherwise addLabels appends to the layout chosen by
            // labelMode.
            if (!TextUtils.isEmpty(labelEdit.getText().toString().trim())) {
                if (labelMode == 1) {
                    if (myTagsLayout != null && myTagsLayout.getSelectedLabels() != null
                            && myTagsLayout.getSelectedLabels().size() >= 10) {
                        ToastUtil.show(RoommateExpectActivity.this, "最多只能添加10个标签");
                        labelLayout.setVisibility(View.GONE);
                        labelEdit.setText("");
                        return;
                    }
                    addLabels(myTagsLayout, myTags);
                } else if (labelMode == 2) {
                    if (roommateTagsLayout != null && roommateTagsLayout.getSelectedLabels() != null
                            && roommateTagsLayout.getSelectedLabels().size() >= 10) {
                        ToastUtil.show(RoommateExpectActivity.this, "最多只能添加10个标签");
                        labelLayout.setVisibility(View.GONE);
                        labelEdit.setText("");
                        return;
                    }
                    addLabels(roommateTagsLayout, roommateTags);
                }
            }
            labelLayout.setVisibility(View.GONE);
            labelEdit.setText("");
            // 隐藏输入法
            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard tied to the label field. Any exception in this method is
            // swallowed.
            inputMethodManager.hideSoftInputFromWindow(labelEdit.getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }

    /**
     * Run on the main thread by EventBus. A non-empty response clears the layout's labels, resets
     * myTags to the selected labels, then appends each suggestion to both. An empty response
     * leaves everything as it was.
     */
    public void onEventMainThread(MyLabelsEvent event) {
        if (event != null) {
            if (event.labels != null && event.labels.size() > 0) {
                myTagsLayout.setLabels(new ArrayList<String>(), true);
                myTags.clear();
                myTags.addAll(myTagsLayout.getSelectedLabels());
                for (LabelItem item : event.labels) {
                    myTagsLayout.addLabel(item.name);
                    myTags.add(item.name);
                }
            }
        }
    }

    public void onEventMainThread(MyLabelsFailEvent event) {
    }

    /**
     * Same rebuild as the my-tags handler, applied to the roommate layout and roommateTags.
     */
    public void onEventMainThread(RoommateLabelsEvent event) {
        if (event != null) {
            if (event.labels != null && event.labels.size() > 0) {
                roommateTagsLayout.setLabels(new ArrayList<String>(), true);
                roommateTags.clear();
                roommateTags.addAll(roommateTagsLayout.getSelectedLabels());
                for (LabelItem item : event.labels) {
                    roommateTagsLayout.addLabel(item.name);
                    roommateTags.add(item.name);
                }
            }
        }
    }

    public void onEventMainThread(RoommateLabelsFailEvent event) {
    }

    public void onEventMainThread(ReleaseSuccessEvent event) {
        hideLoading();
        ContentValues inData;
        StatisticsUtil.record(63);
        // A live AddHouseInfoActivity instance is given RESULT_OK and closed, so the earlier step
        // of the flow closes with this one.
        if (AddHouseInfoActivity.activityInstance != null) {
            AddHouseInfoActivity.activityInstance.setResult(RESULT_OK);
            AddHouseInfoActivity.activityInstance.finish();
        }
        // Editing with originate "1" just toasts and closes. Otherwise a DraftSavedEvent is posted
        // and the home map opens with the release info.
        if (!TextUtils.isEmpty(isEdit) && originate.equals("1")) {
            ToastUtil.show(RoommateExpectActivity.this, "发布成功");
            finish();
        } else {
            EventBus.getDefault().post(new DraftSavedEvent());
            inData = new ContentValues();
            inData.put("releaseOver", event.releaseInfo);
            Router.open(this, "homeMapActivity", inData);
            finish();
        }
    }

    public void onEventMainThread(ReleaseFailEvent event) {
        hideLoading();
        ToastUtil.show(RoommateExpectActivity.this, event.message);
    }

    public void onEventMainThread(ExpectSuccessEvent event) {
        hideLoading();
        ContentValues inData;
        StatisticsUtil.record(63);
        // The same split as ReleaseSuccessEvent, keyed on originate "2". Here the edit case also
        // sets RESULT_OK for the caller.
        if (!TextUtils.isEmpty(isEdit) && originate.equals("2")) {
            ToastUtil.show(RoommateExpectActivity.this, "发布成功");
            setResult(RESULT_OK);
            finish();
        } else {
            EventBus.getDefault().post(new DraftSavedEvent());
            inData = new ContentValues();
            inData.put("releaseOver", event.releaseInfo);
            Router.open(this, "homeMapActivity", inData);
            finish();
        }
    }

    public void onEventMainThread(ExpectFailEvent event) {
        hideLoading();
        ToastUtil.show(RoommateExpectActivity.this, event.message);
    }

    @Override
    public void onBackPressed() {
        // Uses the same all-fields-empty test as title-bar part 0, so an untouched form closes
        // with no draft or prompt. super is not called; the screen finishes explicitly.
        if (!TextUtils.isEmpty(isEdit)) {
            finish();
        } else {
            if (priceSeekBar.getProgress() <= 0) {
                if (TextUtils.isEmpty(getPhotoUrls())) {
                    if (addressLayout.getAddressList().size() <= 0) {
                        if (myTagsLayout.getSelectedLabels().size() <= 0) {
                            if (roommateTagsLayout.getSelectedLabels().size() <= 0) {
                                if (TextUtils.isEmpty(otherDescEdit.getText().toString().trim())) {
                                    finish();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(originate) && originate.equals("1")) {
                saveDraftData();
                finish();
            } else {
                showSaveDialog();
            }
        }
    }

    /**
     * The full draft: photos, local files, addresses, price text, both selected tag lists and
     * description. Failures are only logged.
     */
    final void saveDraft() {
        try {
            ExpectDraftEvent saveDraftEvent = new ExpectDraftEvent();
            saveDraftEvent.userId = AccountUtil.getUserId(this);
            saveDraftEvent.imageUrls = getPhotoUrls();
            saveDraftEvent.localFiles = localFiles;
            saveDraftEvent.addresses = addressLayout.getAddressList();
            saveDraftEvent.price = rentText.getText().toString().trim();
            saveDraftEvent.myTags = myTagsLayout.getSelectedLabels();
            saveDraftEvent.roommateTags = roommateTagsLayout.getSelectedLabels();
            saveDraftEvent.description = otherDescEdit.getText().toString().trim();
            EventBus.getDefault().post(saveDraftEvent);
        } catch (Exception e) {
            LogUtil.debug("RoommateExpectActivity", "保存数据到文件异常");
        }
    }

    /**
     * The smaller draft used for originate "1", without addresses or price, matching the hidden
     * sections.
     */
    final void saveDraftData() {
        ExpectDraftSaveEvent saveEvent = new ExpectDraftSaveEvent();
        saveEvent.userId = AccountUtil.getUserId(this);
        saveEvent.imageUrls = getPhotoUrls();
        saveEvent.localFiles = localFiles;
        saveEvent.myTags = myTagsLayout.getSelectedLabels();
        saveEvent.roommateTags = roommateTagsLayout.getSelectedLabels();
        saveEvent.description = otherDescEdit.getText().toString().trim();
        EventBus.getDefault().post(saveEvent);
    }

    private void showSaveDialog() {
        final Dialog alertDialog = new Dialog(this);
        // requestFeature must run before setContentView, or the window rejects it.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_save_data_hint, null);
        Button leftBtn = (Button) dialogView.findViewById(R.id.leftBtn);
        Button rightBtn = (Button) dialogView.findViewById(R.id.rightBtn);
        leftBtn.setOnClickListener(new SaveDialogLeftListener(this, alertDialog));
        rightBtn.setOnClickListener(new SaveDialogRightListener(this, alertDialog));
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    /**
     * Same flow as the camera result for code 5, but for a given Uri and without touching
     * photoUri. An empty file is deleted; otherwise the item is scanned, added, resolved and
     * uploaded, or marked failed when offline.
     */
    public void addCapturedPhoto(Uri uri) {
        if (!TextUtils.isEmpty(PathUtil.getPath(RoommateExpectActivity.this, uri))) {
            File imageFile = new File(PathUtil.getPath(RoommateExpectActivity.this, uri));
            if (imageFile.length() == 0) {
                imageFile.delete();
            } else {
                LogUtil.debug("----------", uri.toString());
                uri = FileUtil.toMediaUri(uri);
                if (noPicLayout.getVisibility() == View.VISIBLE) {
                    noPicLayout.setVisibility(View.GONE);
                    photoGridLayout.setVisibility(View.VISIBLE);
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                sendBroadcast(intent);

                List<PhotoUploadHelper.PhotoItem> photoList = new ArrayList<PhotoUploadHelper.PhotoItem>();
                PhotoUploadHelper.PhotoItem photoItem = new PhotoUploadHelper.PhotoItem();
                photoItem.id = FileNameUtil.create();
                photoItem.uri = uri;
                photoList.add(photoItem);
                addPhoto(photoItem);
                for (int i = 0; i < photos.size(); i++) {
                    PhotoUploadHelper.PhotoItem p = photos.get(i);
                    if (p.url == null) {
                        String filePath = ImagePathUtil.getRealPath(RoommateExpectActivity.this, p.uri);
                        if (filePath == null) {
                            filePath = p.uri.getPath();
                        }
                        p.path = filePath;
                    }
                }
                setPhotoList(photos);
                if (NetworkUtil.isConnected()) {
                    photoUploadHelper.upload(photoList);
                } else {
                    for (int i = 0; i < photoList.size(); i++) {
                        photoGridView.markUploadFailed(photoList.get(i).id, false, "上传图片失败：网络没连接上，请连接网络");
                    }
                    ToastUtil.show(RoommateExpectActivity.this, "上传图片失败：网络没连接上，请连接网络");
                }
            }
        }
    }

    /**
     * A new dialog is built on each call and replaces the field, so hideLoading dismisses only the
     * latest one. Page state 0 is set before showing.
     */
    private void showLoading() {
        LoadingLayout loadingLayout = (LoadingLayout) LayoutInflater.from(this).inflate(R.layout
                .layout_loading, null);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setBackgroundColorRes(R.color
                .colorHalfTranslucent);
        loadingDialog.setContentView(loadingLayout);
        loadingDialog.setGravity(Gravity.CENTER);
        loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
        loadingLayout.setPageState(0);
        loadingDialog.show();
    }

    /**
     * Null-safe, and clears the field so repeated calls do nothing.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The event is kept for fillPersonalInfo. Tags, description, addresses, price and images are
     * filled with the same parsing as loadEditData. Addresses are appended to any already shown,
     * and a non-numeric price throws here.
     */
    public void onEventMainThread(EditInfoEvent event) {
        if (event != null) {
            editInfo = event;
            // 编辑租房信息后跳转设置我的标签数据
            if (!TextUtils.isEmpty(event.myTags)) {
                ArrayList<String> labels = new ArrayList<>();
                if (event.myTags.contains(",")) {
                    String[] tags = event.myTags.split(",");
                    for (int i = 0; i < tags.length; i++) {
                        labels.add(tags[i]);
                    }
                } else {
                    labels.add(event.myTags);
                }
                myTagsLayout.setLabels(labels, true);
                myTagsLayout.setSelectedLabels(labels);
            }
            // 编辑租房信息后跳转设置合租者标签数据
            if (!TextUtils.isEmpty(event.roommateTags)) {
                ArrayList<String> labels = new ArrayList<>();
                if (event.roommateTags.contains(",")) {
                    String[] tags = event.roommateTags.split(",");
                    for (int i = 0; i < tags.length; i++) {
                        labels.add(tags[i]);
                    }
                } else {
                    labels.add(event.roommateTags);
                }
                roommateTagsLayout.setLabels(labels, true);
                roommateTagsLayout.setSelectedLabels(labels);
            }
            if (!TextUtils.isEmpty(event.description)) {
                otherDescEdit.setText(event.description);
            }
            if (event.addresses != null && event.addresses.size() > 0) {
                for (int i = 0; i < event.addresses.size(); i++) {
                    addressLayout.addAddress(event.addresses.get(i));
                }
            }
            if (!TextUtils.isEmpty(event.price)) {
                rentText.setText(event.price);
                priceSeekBar.setProgress(Integer.parseInt(event.price));
            }
            if (!TextUtils.isEmpty(event.images)) {
                noPicLayout.setVisibility(View.GONE);
                photoGridLayout.setVisibility(View.VISIBLE);
                if (event.images.contains("|")) {
                    String[] urls = event.images.split("\\|");
                    List<String> urlList = new ArrayList<String>();
                    for (int i = 0; i < urls.length; i++) {
                        PhotoUploadHelper.PhotoItem photo2 = new PhotoUploadHelper.PhotoItem();
                        photo2.url = urls[i];
                        photo2.state = 3;
                        addPhoto(photo2);
                    }
                    setPhotoList(photos);
                } else {
                    List<String> urlList = new ArrayList<String>();
                    PhotoUploadHelper.PhotoItem photo2 = new PhotoUploadHelper.PhotoItem();
                    photo2.url = event.images;
                    photo2.state = 3;
                    addPhoto(photo2);
                    setPhotoList(photos);
                }
            }
            // After the form is filled, the loading thread starts and both suggestion lists are
            // requested for the remaining tag slots.
            startLoadingThread();
            // 请求两次标签数据
            requestLabels("2");
            requestLabels("3");
        }
        // Runs even for a null event, so the dialog shown by initData always closes here.
        hideLoading();
    }

    public void onEventMainThread(LoadingCancelEvent event) {
        hideLoading();
    }
}

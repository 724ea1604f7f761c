/*
 * Edits the user's profile. initData fills the gender labels and industry values and posts a
 * CachedProfileRequest; the CachedProfileLoaded reply sets user and fills the views, so user stays
 * null until then. Changing the avatar runs as a chain of activity results: camera (101) or
 * gallery (102) leads to a crop (103) whose output is written to imageUri, then the cropped image
 * is decoded, saved as a JPEG in an app-private directory and uploaded through ImageUploader.
 * ProfileUpdated and ProfileUpdateFailed events dismiss the dialog field and report the outcome
 * with a toast; field edits are delegated to listener classes that receive this activity.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.RentModels.CachedProfileLoaded;
import com.obroria.android.business.model.RentModels.ProfileUpdated;
import com.obroria.android.business.model.RentModels.ProfileUpdateFailed;
import com.obroria.android.business.model.RentModels.CachedProfileRequest;
import com.obroria.android.common.config.ConstellationMap;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.model.NamedValue;
import com.obroria.android.model.UserProfile;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.ImageUploader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ProfileActivity extends BaseActivity {

	private TitleBar titleBar;
    EditText nameEdit;
	TextView birthdayText;
	TextView constellationText;
	TextView genderText;
	TextView industryText;
	private View avatarView;
	private View nameView;
	private View birthdayView;
	private View constellationView;
	private View genderView;
	private View industryView;
	private ImageView avatarImage;

	UserProfile user;
	String[] industryNames;

	private List<NamedValue> industries;
	private HashMap<String, String> industryMap = new HashMap<>();
	/**
	 * Sex code to display label, filled in initData with "0", "1" and "2"; showUserInfo looks the
	 * profile's code up here.
	 */
	private HashMap<String, String> genderNames = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setOnPartClickListener(new ProfileTitleBarListener(this));

		this.nameEdit = (EditText) findViewById(R.id.edt_ap_name);
		this.nameView = findViewById(R.id.v_ap_name);
        nameEdit.setOnClickListener(nameClickListener);

		this.birthdayText = (TextView) findViewById(R.id.txt_ap_birthday);
		this.birthdayView = findViewById(R.id.v_ap_birthday);
		this.birthdayView.setOnClickListener(birthdayClickListener);

		this.constellationText = (TextView) findViewById(R.id.txt_ap_constellation);
		this.constellationView = findViewById(R.id.v_ap_constellation);
		this.constellationView.setOnClickListener(constellationClickListener);

		this.genderText = (TextView) findViewById(R.id.txt_ap_gender);
		this.genderView = findViewById(R.id.v_ap_gender);
		this.genderView.setOnClickListener(genderClickListener);

		this.industryText = (TextView) findViewById(R.id.txt_ap_industry);
		this.industryView = findViewById(R.id.v_ap_industry);
		this.industryView.setOnClickListener(industryClickListener);

		this.avatarImage = (ImageView) findViewById(R.id.img_ap_avatar);
		this.avatarView = findViewById(R.id.v_ap_avatar);
		this.avatarView.setOnClickListener(avatarClickListener);
	}

	/**
	 * Needs user to be set, which happens when a CachedProfileLoaded event arrives; calling it earlier would
	 * dereference null.
	 */
	private void showUserInfo() {
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.imageUrl = user.getAvatar();
        ImageManager.getInstance().display(imageRequest,avatarImage,R.mipmap.avatar_default,R.mipmap.avatar_default);
        // Fills the name field from getNickname().
        nameEdit.setText(user.getNickname());

		String dateString = user.getBirthdate();
		if(!StringUtils.isEmpty(dateString)){
			// Reformats the stored date, e.g. "1990-05-03" becomes "1990年05月03日"; a string that
			// does not parse is printed and the field keeps its previous text.
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = sdf1.parse(dateString);
				SimpleDateFormat sdf2  = new SimpleDateFormat("yyyy年MM月dd日");
				birthdayText.setText(sdf2.format(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Empty sex, constellation or industry values leave their text views unchanged.
		if(!StringUtils.isEmpty(user.getSex())){
			genderText.setText(genderNames.get(user.getSex()));
		}

		if(!StringUtils.isEmpty(user.getConstellation())){
			String constellationName = ConstellationMap.constellationNames.get(user.getConstellation());
			constellationText.setText(constellationName);
		}

		String industry = user.getIndustry();
		if(!StringUtils.isEmpty(industry)){
			industryText.setText(LocalOptions.getIndustryName(industry));
		}
	}

	// returns the matching item's name, the input itself when nothing matches, "" when no list is loaded
	String lookupName(String iid){
		// iid must be non-null once a list is loaded, since it is compared with equals; e.g. with
		// one item named "IT" whose value is "3", "3" gives "IT" and "7" gives "7".
		if(industries !=null){
			int len = industries.size();
			for(int i =0;i<len;i++){
				NamedValue item = industries.get(i);
				if(iid.equals(item.getValue())){
					return item.getName();
				}
			}
			return iid;
		}
		return "";
	}

	TitleBar.OnPartClickListener partClickListener = new TitleBar.OnPartClickListener() {
		@Override
		public void onClick(int part) {
			switch (part) {
				case 0:
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * These listeners are field initializers, so they exist before initView attaches them; each
	 * receives this activity.
	 */
	View.OnClickListener nameClickListener = new ProfileNameClickListener(this);
	View.OnClickListener avatarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            showPhotoDialog();
		}
	};

	View.OnClickListener birthdayClickListener = new BirthdayClickListener(this);
	View.OnClickListener constellationClickListener = new ConstellationClickListener(this);
	View.OnClickListener genderClickListener = new SexClickListener(this);
	View.OnClickListener industryClickListener = new ProfileIndustryClickListener(this);

	public void loadIndustryNames(){

		// The industry list is fetched once and reused on later calls.
		if(industries ==null){
			industries = LocalOptions.getIndustries();
		}

		// industryNames holds the values, not the names, in list order; a list of 3 items gives an
		// array of length 3.
		int len = industries.size();
		industryNames = new String[len];
		for(int i =0;i<len;i++){
			industryNames[i]= industries.get(i).getValue();
		}
	}

	@Override
    public void initData() {
		genderNames.put("0","未知");
		genderNames.put("1","男");
		genderNames.put("2","女");
		loadIndustryNames();
        CachedProfileRequest request = new CachedProfileRequest();
        // The posted CachedProfileRequest asks for the profile; the reply arrives as a CachedProfileLoaded event, which sets
        // user and fills the views.
        EventBus.getDefault().post(request);
    }

	@Override
	public int getContentView() {
		return R.layout.activity_profile;
	}

	@Override
	public void parseURI(Uri data) {

	}

	/**
	 * Both directory paths are resolved once, when the class is loaded.
	 */
	final static String dcimDir = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM).getPath();

	final static String picturesDir = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.getPath();

	Dialog dialog;

	final void showPhotoDialog() {
		Dialog dialog = new Dialog(this);
		Window window = dialog.getWindow();
		// requestFeature has to run before setContentView, otherwise Android refuses the feature
		// with an exception.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.dialog_multiple_select);
		LayoutParams params = window.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		TextView cancel = (TextView) dialog.findViewById(R.id.mCancelBtn);
		cancel.setText("取消");
		cancel.setVisibility(View.VISIBLE);
        cancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
		TextView titleTxt = (TextView) dialog.findViewById(R.id.title_choices);
		titleTxt.setText("选择图片");

		// Choice one is the camera and choice two the gallery; each listener is given this dialog
		// as well as the activity.
		dialog.findViewById(R.id.choice_one_layout)
            .setOnClickListener(new CameraCaptureClickListener(this, dialog));
        TextView capture = (TextView) dialog.findViewById(R.id.choice_one_text);
        capture.setText("拍照");

		dialog.findViewById(R.id.choice_two_layout)
            .setOnClickListener(new GalleryPickClickListener(this, dialog));
		TextView photoTxt = (TextView) dialog.findViewById(R.id.choice_two_text);

		photoTxt.setText("从相册选择照片");

		dialog.show();
	}

	Uri imageUri;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 101 is the camera result and 102 the gallery result; both are sent on to the crop
		// screen, whose result comes back as 103.
		if (requestCode == 102 || requestCode == 101) {
			if (resultCode == RESULT_OK) {
				Uri theImageUri = null;
				if(requestCode == 102) {
				    // pick from gallery
					try {
						// The picked image's Uri comes from the result intent; a failure here
						// shows a toast and leaves theImageUri null, so no crop starts.
						theImageUri = data.getData();
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(this,"请从本地选择照片重试");
					}
				} else if(requestCode ==101) {
					// captured image
					theImageUri = imageUri;
					// A camera result takes its image from imageUri rather than the intent, so
					// imageUri must be non-null here or getPath() throws.
					Log.i("txt", theImageUri.getPath());

				}

				if(theImageUri!=null){
					Log.i("txt", theImageUri.getPath());
					// crop
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(theImageUri, "image/*");
					intent.putExtra("crop", "true");
					// aspectX aspectY 是宽高的比例
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("scale", true);
					// outputX outputY 是裁剪图片宽高
					intent.putExtra("outputX", AVATAR_SIZE);
					intent.putExtra("outputY", AVATAR_SIZE);
					// The crop result is written to imageUri and not returned in the intent
					// (return-data false), which is why the 103 branch reads imageUri; with aspect
					// 1:1 and AVATAR_SIZE the output is 500 by 500 pixels.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("return-data", false);
					startActivityForResult(intent, 103);
				}

			}

		} else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
			// cropped
			if (imageUri != null) {
				// Reads the cropped file back from imageUri, saves it as userId.jpg and uploads
				// that single path; AvatarUploadCallback receives the outcome.
				Bitmap image = decodeBitmap(imageUri);
				String filePath = saveAvatar(image);
				ImageUploader uploader = new ImageUploader(new AvatarUploadCallback(this));
				ArrayList<String> imageList = new ArrayList<>();
				imageList.add(filePath);
				cropPending = true;
				uploader.upload(imageList);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Width and height in pixels of the cropped avatar.
	 */
	private final static int AVATAR_SIZE = 500;

	private Bitmap decodeBitmap(Uri uri){
		Bitmap b = null;
		try {
			// Any failure to open or decode the stream is printed and yields null.
			b = BitmapFactory.decodeStream(this.getContentResolver()
                .openInputStream(uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	String birthdate;

	private String saveAvatar(Bitmap bitmap) {
		FileOutputStream fOS = null;
		String savedPath = null;
		try {
			// One file per user id, so each save replaces the previous avatar in the app-private
			// personal_center_avatar directory.
			String fileName = user.getUserId() + ".jpg";
			File dir = AppContext.context.getDir(
				"personal_center_avatar", Context.MODE_PRIVATE);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File imgFile = new File(dir.getPath() + "/" + fileName);
			// An existing file is deleted and recreated so the new image starts from an empty
			// file.
			if (imgFile.exists()) {
				imgFile.delete();
				imgFile.createNewFile();
			}

			fOS = new FileOutputStream(imgFile);
			if (fOS != null) {
				// JPEG at quality 99; the path is returned only when compress reports success,
				// otherwise the result stays null, as it does on any exception.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 99, fOS)) {
					savedPath = imgFile.getAbsolutePath();
				}
				fOS.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return savedPath;
	}

	boolean cropPending;

    public void onEventMainThread(AvatarUpdateEvent event) {
        // Redisplays from user.getAvatar() with the default image as placeholder and error image;
        // the event's localPath is not read.
        ImageRequest request = new ImageRequest();
        request.imageUrl = user.getAvatar();
		ImageManager.getInstance().display(request, avatarImage, R.mipmap.avatar_default, R.mipmap.avatar_default);
    }

	static class AvatarUpdateEvent {
	    public String localPath;
	}

    public void onEventMainThread(ProfileUpdated event) {
        // Dismisses the dialog field, pushes the new avatar and nickname to GmacsHelper, shows the
        // success string and closes the page.
        dialog.dismiss();
        GmacsHelper.updateMyAvatar(event.avatar);
        GmacsHelper.updateMyNick(event.nickname);
        ToastUtil.showToast(this,getString(R.string.update_profile_success));
        finish();
    }

    public void onEventMainThread(ProfileUpdateFailed event) {
        // A failed update keeps the page open and shows the event's message.
        dialog.dismiss();
        ToastUtil.showToast(this,event.message);
    }

    public void onEventMainThread(CachedProfileLoaded event) {
        // user must be set before showUserInfo, which reads it throughout.
        user = event.profile;
        showUserInfo();
    }

}

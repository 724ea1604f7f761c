/*
 * Photo picker and upload grid: a MyGridView lists UploadTask items through PhotoGridAdapter, with
 * a tips text below. Tapping the trailing placeholder opens a camera-or-album dialog, and tapping
 * a photo opens it full screen, shows a menu or shows a toast, depending on its state. The hosting
 * activity must forward its activity results to handleActivityResult, which hands the picked URI
 * to that activity. Upload callbacks are packed into messages for PhotoUploadHandler: what 0 for
 * finished, 1 for progress.
 */
package com.obroria.android.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.util.DataCache;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.helper.ImageUploader;
import com.obroria.android.helper.ImageUploader.UploadListener;
import com.obroria.android.helper.ImageUploader.UploadTask;
import com.obroria.android.ui.activity.BaseActivity;
import com.obroria.android.ui.activity.FindRoomActivity;
import com.obroria.android.ui.activity.LeaseActivity;
import com.obroria.android.ui.adapter.PhotoGridAdapter;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class PhotoGridView extends LinearLayout implements OnItemClickListener, UploadListener
{
	/**
	 * Resolved once, when the class loads.
	 */
	static String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	private static String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

	private String errorToastText;
	PhotoGridAdapter photoAdapter;
	private MyGridView gridView;
	/**
	 * The same list is handed to the adapter, and openFullImage removes items from it.
	 */
	public List<UploadTask> photos;
	public BaseActivity activity;
	ImageUploader photoUploadHelper;
	private View  contentView;
	public  TextView  tipsView;
	Context  context;
	
	/**
	 * This is the only constructor, so the view is created from layout XML; initView must run
	 * before the content is added.
	 */
	public PhotoGridView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		errorToastText = "请上传至少一张照片，第一张为您的头像！";
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.item_photo_gridview, null);
		initView();
		addView(contentView);
	}
	
	public void initView(){
		gridView = (MyGridView) contentView.findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(new ColorDrawable(0));
		tipsView = (TextView) contentView.findViewById(R.id.tips);
		// photos is still null here; setPhotos supplies the list later.
		photoAdapter = new PhotoGridAdapter(context, photos, this);
		gridView.setAdapter(photoAdapter);
		gridView.invalidate();
		gridView.setOnChangeListener(new PhotoGridMoveListener(this));
	}
	
	public void setPhotos(List<UploadTask> photos){
		this.photos = photos;
		// A null list leaves the adapter's current items in place.
		if(photos!=null){
			photoAdapter.setItems(this.photos);
			photoAdapter.getCount();
		}
	}
	public void setActivity(BaseActivity activity){
		this.activity = activity;
	}

	public void setPhotoUploadImageHelper(ImageUploader helper)
	{
		this.photoUploadHelper = helper;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The last item opens the add dialog only when it is the placeholder. photos.get(position)
		// relies on grid positions matching list indices.
		if (position == parent.getCount() - 1 && ((UploadTask) parent.getItemAtPosition(position)).placeholder)
		{
			showAddPicDialog();
		}
		else
		{
			if (photos != null)
			{
				UploadTask task = photos.get(position);
				if (task.state == 1 || task.state == 3)
				{
					openFullImage(position);
				}
				else if (task.state == 0)
				{
					showItemMenu(position);
				}
				else
				{
					ToastUtil.showToast(activity, "照片上传中，请稍后...");
				}
			}
		}
	}

	private void showAddPicDialog()
	{
		// The content view is set after show(), once the dialog's window exists.
		Dialog pickFromDialog = new AlertDialog.Builder(getContext()).create();
 		pickFromDialog.setCanceledOnTouchOutside(true);
		pickFromDialog.show();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_pic, null);
		pickFromDialog.setContentView(view);		
		TextView photoTv = (TextView) view.findViewById(R.id.photoTv);
		TextView albumTv = (TextView) view.findViewById(R.id.albumTv);
		photoTv.setOnClickListener(new PhotoCaptureClickListener(this,pickFromDialog));
		albumTv.setOnClickListener(new GalleryOpenClickListener(this,pickFromDialog));
		
	}
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	/**
	 * Read for camera results; while it is null, null is what reaches the activity.
	 */
	public Uri photoUri;
	
	/**
	 * The camera request takes the URI prepared in photoUri and the album request takes the
	 * result's data; the result goes to the hosting activity. Returns true only for these two
	 * codes, even when cancelled.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case BaseActivity.REQUEST_CODE_CAMERA:
			case BaseActivity.REQUEST_CODE_ALBUM:
				if (resultCode == Activity.RESULT_OK)
				{
					Uri uri = null;
					if (requestCode == BaseActivity.REQUEST_CODE_ALBUM){
						// A missing result intent is caught; the toast is shown and a null URI is
						// still passed on.
						try{ uri = data.getData(); }catch(Exception e){ e.printStackTrace(); ToastUtil.showToast(activity, "未找到系统相册");}
					}else if(requestCode == BaseActivity.REQUEST_CODE_CAMERA){
						uri = photoUri;
					}
					// Activities of any other type receive nothing.
					if(activity instanceof LeaseActivity){
						((LeaseActivity)activity).handleImageUri(uri);
					}else if(activity instanceof FindRoomActivity){
						((FindRoomActivity)activity).handlePhotoUri(uri);
					}
				}
				return true;
		}
		return false;
	}

	private void openFullImage(int position)
	{
		if (photos != null)
		{
			String key = CommonUtils.nextSequence() + "";
			// The placeholder is removed from the shared list itself, so positions still match
			// after removal. The list is then stored in DataCache under a fresh key, which the
			// full-image screen receives.
			if (photos.size() > 0 && photos.get(photos.size() - 1).placeholder)
			{
				photos.remove(photos.size() - 1);
			}
			DataCache.put(key, photos);
			ContentValues args = new ContentValues();
			args.put("image_data", key);
			args.put("image_position", position);
			Navigator.navigate(activity, "groupFullImageActivity", args, BaseActivity.REQUEST_CODE_GALLERY_FULL_IMAGE);
		}
	}

	private void showItemMenu(int position)
	{
		// The listener gets the position for the re-upload and delete options.
		new ListDialog(activity, "操作", new String[] { "重新上传 ", "删除" }, new PhotoGridActionListener(this,position)).show();
	}

	@Override
	public void onUploadFinished(String uploadKey, boolean isSuccess, String errMsg)
	{
		// 发送消息
		Message msg = handler.obtainMessage();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putString("uploadKey", uploadKey);
		data.putBoolean("isSuccess", isSuccess);
		data.putString("errMsg", errMsg);
		msg.setData(data);
		handler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onUploadProgress(String uploadKey, long uploadedBytes, long totalBytes)
	{
		// 发送消息
		Message msg = handler.obtainMessage();
		msg.what = 1;
		Bundle data = new Bundle();
		data.putString("uploadKey", uploadKey);
		data.putLong("totalBytes", totalBytes);
		data.putLong("uploadedBytes", uploadedBytes);
		msg.setData(data);
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Created with the other field initializers, before the constructor body runs.
	 */
	private Handler handler = new PhotoUploadHandler(this);
	
	public void setTipsText(String tips){
		tipsView.setText(tips);
	}
	
	public void setErrorToastText(String text){
		errorToastText = text;
	}
	
	public void setDraggable(boolean draggable)
	{
		// Off by default; forwards to the inner grid.
		gridView.setDraggable(draggable);
	}
	
}

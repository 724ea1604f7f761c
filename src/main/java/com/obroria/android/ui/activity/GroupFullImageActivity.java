/*
 * Shows a list of ImageItem full screen, one at a time, in a flip layout of three reused slots
 * holding the previous, current and next image, and lets the user delete the current one. parseURI
 * loads the list from DataCache using a key in the launch URI, along with the starting index.
 * initView builds the slots, and initData binds all three. moveToPage shifts the index by one and
 * rebinds a neighbouring slot. deleteCurrent removes items and records them. finishWithResult,
 * also run on the back key, stores the remaining list, the deleted items and the deleted local
 * URIs in DataCache and returns their keys in the result Intent.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obroria.R;
import com.obroria.android.business.model.BusinessEvents;
import com.obroria.android.common.util.DataCache;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.model.ImageItem;
import com.obroria.android.helper.ImageUrlHelper;
import com.obroria.android.ui.view.GJFlipImageLayout;
import com.obroria.android.ui.view.TipPointView;
import com.obroria.core.banner.BannerPageListener;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏显示图片
 *
 */
public class GroupFullImageActivity extends BaseActivity {
    private Context appContext;
    View titleBar;
    private GJFlipImageLayout flipLayout;
    private TextView titleText;
    private ImageView leftButton;
    private Button operateButton;
    private View operatePanel;
    /**
     * Loaded from DataCache in parseURI and changed in place by deleteCurrent; the same list
     * object is put back into DataCache by finishWithResult.
     */
    List<ImageItem> imageList;
    private TipPointView tipPoint;
    /**
     * Placeholders decoded in parseURI and passed to ImageManager.display, only for remote
     * thumbnails.
     */
    private Bitmap loadingBitmap;
    private Bitmap failedBitmap;
    /**
     * Every item removed by deleteCurrent, returned to the caller under the "image_delete" key.
     */
    private List<ImageItem> deletedImages = new ArrayList<ImageItem>();
    /**
     * Only removed items that have no thumbnail but do have a uri, which are local images. They
     * are returned under "local_image_deleted".
     */
    private List<Uri> localDeletedUris = new ArrayList<Uri>();
    private ImageLoader imageLoader;
    /**
     * Zero-based index of the shown image, kept as a decimal string and parsed with
     * Integer.parseInt at each use, so it must always hold a valid integer; parseURI sets it to
     * "0" when the URI gives none.
     */
    String position = "0";
    /**
     * Set when deleteCurrent flips the layout after a removal, so the next moveToPage rebinds both
     * neighbours, because every later index has shifted down by one.
     */
    private boolean pendingDelete = false;
    boolean destroyed = false;
    boolean visible = true;
    /**
     * Set by deleteCurrent whenever an image is removed.
     */
    boolean changed = false;

    /**
     * 只显示图片，隐藏操作面板。
     */
    private boolean onlyShow = false;

    /**
     * 图片切换监听器
     */
    private BannerPageListener pageListener = new GroupFullImageBannerListener(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The shared ImageLoader gets a default configuration here; bindPage uses it to show local
    	// files on one device model.
    	imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    	super.onCreate(savedInstanceState);
    }

	public void onEventMainThread(BusinessEvents.LabelsLoadedEvent event) {
	}


    @Override
    public void initView() {
        titleBar = findViewById(R.id.titlebar);

        operatePanel = findViewById(R.id.ui_component_operate_panel);
        operateButton = (Button)findViewById(R.id.ui_component_operate_one_button_orange);
        operateButton.setOnClickListener(new GroupFullImageBackClickListener(this));
        	
        flipLayout = (GJFlipImageLayout) findViewById(R.id.flip_image_layout);
        // Exactly three pages are added. refreshPage and the refresh helpers rely on child 0 being
        // the previous slot, 1 the current and 2 the next.
        for (int i = 0; i < 3; ++i) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_post_full_image_layout, null);

            ImageHolder holder = new ImageHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.post_full_image_view);
            holder.imageView.setOnClickListener(new GroupFullImageToggleClickListener(this));

            // bindPage finds the ImageView through this tag and skips any child without an
            // ImageHolder.
            view.setTag(holder);
            flipLayout.addView(view);
        }
        flipLayout.setOnPageListener(pageListener);

        titleText = (TextView) findViewById(R.id.center_text);
        tipPoint = (TipPointView) findViewById(R.id.tip_point);

        leftButton = (ImageView) findViewById(R.id.left_image_btn);
        leftButton.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        leftButton.setBackgroundResource(R.drawable.title_image_button_bg);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new GroupFullImageRefreshClickListener(this));
    }

    /**
     * Rebinds all three slots from position. Example with 5 images at "2": slot 0 gets index 1,
     * slot 1 gets index 2 and slot 2 gets index 3; at "4" slot 2 gets null and is hidden. The
     * operate button is shown only when the current item is enabled. With an empty list no slot is
     * rebound, but the title and tip point are still set.
     */
    protected void refreshPage() {
        if (imageList.size() > 0) {
            bindPage(flipLayout.getChildAt(0), Integer.parseInt(position) > 0 ? imageList.get(Integer.parseInt(position) - 1) : null);
            bindPage(flipLayout.getChildAt(1), Integer.parseInt(position) >= 0 && Integer.parseInt(position) < imageList.size() ? imageList.get(Integer.parseInt(position)) : null);
            if(Integer.parseInt(position) >= 0 && Integer.parseInt(position) < imageList.size()){
            	if(imageList.get(Integer.parseInt(position)).enabled){
            		operateButton.setVisibility(View.VISIBLE);
            	}else{
            		operateButton.setVisibility(View.INVISIBLE);
            	}
            }
            bindPage(flipLayout.getChildAt(2), Integer.parseInt(position) + 1 < imageList.size() ? imageList.get(Integer.parseInt(position) + 1) : null);
        }
    	titleText.setText("第" + (Integer.parseInt(position) + 1) + "张  (共" + imageList.size() + "张)");
        tipPoint.setArea(Integer.parseInt(position));
    }

    /**
     * A remote thumbnail is loaded asynchronously with a URL sized to the screen. A local path is
     * decoded straight away, and on OutOfMemoryError it is decoded again with the screen size as
     * the requested size. A null item hides the slot; an item with neither thumbnail nor path is
     * made visible with whatever the view already held.
     */
    private void bindPage(View view, ImageItem item) {
        if (view == null) {
            return;
        }

        Object holder = view.getTag();
        if (holder == null || !(holder instanceof ImageHolder)) {
            return;
        }

        ImageHolder imageHolder = (ImageHolder) holder;
        if (item != null) {
            ImageRequest request = new ImageRequest();
            try {
                if (item.thumbnail != null) {
                    request.imageUrl = StringUtils.buildThumbnailUrl(item.thumbnail, AppContext.screenWidth, AppContext.screenHeight);
                    request.imageUrl = ImageUrlHelper.formatUrl(request.imageUrl);
                    request.filePrefix = "postImage_details";
                    ImageManager.getInstance().display(request, imageHolder.imageView, loadingBitmap, failedBitmap);
                } else if (item.path != null && item.path.length() > 0) {
                    try {
                        request.setLocalPath(item.path);
                        final Bitmap bitmap = ImageManager.getInstance()
								.loadBitmap(request);
                        if (bitmap != null) {
							if (Build.MODEL.equals("SM-N9006")) {
								imageLoader.displayImage("file://" + request.getLocalPath(), imageHolder.imageView);
							} else {
								imageHolder.imageView.setImageBitmap(bitmap);
							}
						}
                    } catch (OutOfMemoryError e) {
                        request.setLocalPath(item.path);
                        request.requestWidth = AppContext.screenWidth;
                        request.requestHeight = AppContext.screenHeight;
                        final Bitmap bitmap = ImageManager.getInstance().loadBitmap(request);
						if (bitmap != null) {
							imageHolder.imageView.setImageBitmap(bitmap);
						}
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            imageHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            imageHolder.imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected Dialog onCreateDialog (int id) {
        switch (id) {
            case 1:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在删除图片...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);

                progressDialog.setOnDismissListener(new GroupFullImageDismissListener(this));
                progressDialog.setOnCancelListener(new GroupFullImageCancelListener(this));
                return progressDialog;
        }

        return super.onCreateDialog(id);
    }

    /**
     * The dialog is shown first. sendMessage only queues the message (what 0, arg1 0, arg2 0, obj
     * Boolean.TRUE), so the handler runs after this method returns and the dialog is already up.
     */
    protected void startDelete() {
        showDialog(1);

        final Message message = handler.obtainMessage(0, 0, 0);
        message.obj = true;
        handler.sendMessage(message);
    }

    /**
     * 处理图片删除消息
     */
    public Handler handler = new GroupFullImageDeleteHandler(this);

    /**
     * 发起删除请求。
     */
    final void requestDelete() {
        startDelete();
    }

    /**
     * Removes the image at position only when more than one remains. For the last image the list
     * is cleared and the result is returned at once; an empty list does nothing.
     */
    public void deleteCurrent() {
        int index = Integer.parseInt(position);
            final int size = imageList.size();
            if (size > 1) {
                if (index >= 0 && index < size) {
                    pendingDelete = true;
                    final ImageItem removed = imageList.remove(index);
                    deletedImages.add(removed);
                    if (removed.thumbnail == null && removed.uri != null) {
                        localDeletedUris.add(removed.uri);
                    }
                    changed = true;

                    // The last index was removed, so flip back to the new last image.
                    if (index == size - 1) {
                        if (Integer.parseInt(position) == 0) {
                    		titleText.setText("第" + (Integer.parseInt(position) + 1) + "张  (共" + imageList.size() + "张)");
                    	}
                        flipLayout.flipToPrevious();
                    } else {
                        // Decrement first, so that a forward step of one, as moveToPage makes,
                        // lands on the same index again, which now holds the image that followed
                        // the deleted one. Example: 5 images at 2, delete, position becomes 1; a
                        // forward step makes it 2, the old index 3.
                        if (Integer.parseInt(position) > 0) {
                            position = String.valueOf(Integer.parseInt(position)-1);
                            flipLayout.flipToNext();
                        } else {
                    		titleText.setText("第" + (Integer.parseInt(position) + 1) + "张  (共" + imageList.size() + "张)");
                            refreshCurrentPage();
                            refreshNextPage(imageList.size());
                        }
                    }
                    // Resets the dot count to the new list size.
                    tipPoint.setPoints((imageList.size()), Integer.parseInt(position));
                }
            } else if (size == 1) {
                imageList.clear();
              //已完成对图片的删除，全都不要了。
                finishWithResult();
            }
    }

  /**
    * 在完成图片管理后把结果返回到前一页面。
    */
  final void finishWithResult() {
        Intent result = new Intent();
      
        String imageKey = "" + CommonUtils.nextSequence();
        DataCache.put(imageKey, imageList);
        result.putExtra("image_data", imageKey);
        
        String localDeletedUrisKey = "" + CommonUtils.nextSequence();
        DataCache.put(localDeletedUrisKey, localDeletedUris);
        result.putExtra("local_image_deleted", localDeletedUrisKey);

        String deleteKey = "" + CommonUtils.nextSequence();
        DataCache.put(deleteKey, deletedImages);
        result.putExtra("image_delete", deleteKey);

        setResult(RESULT_OK, result);

        finish();
    }

    /**
     * Moves one step, clamped to 0..size-1. Example with 5 images: forward at 3 gives 4, and the
     * next slot gets null and is hidden; forward at 4 stays at 4. Usually only the slot on the
     * side of the move is rebound; after a delete both neighbours are.
     */
    protected void moveToPage(boolean forward) {
        final int size = imageList.size();

        if (pendingDelete) {
            pendingDelete = false;
            if (forward) {
                if (Integer.parseInt(position) < (size -1)) {
                    position = String.valueOf(Integer.parseInt(position)+ 1);
                }
            } else {
                if (Integer.parseInt(position) > 0) {
                    position = String.valueOf(Integer.parseInt(position)-1);
                }
            }
            refreshNextPage(size);
            refreshPreviousPage();
        } else {
            if (forward) {
                if (Integer.parseInt(position) < (size -1)) {
                    position =  String.valueOf(Integer.parseInt(position) + 1);
                }
                refreshNextPage(size);
            } else {
                if (Integer.parseInt(position) > 0) {
                    position = String.valueOf(Integer.parseInt(position)-1);
                }
                refreshPreviousPage();
            }
        }
        titleText.setText("第" + (Integer.parseInt(position) + 1) + "张  (共" + imageList.size() + "张)");
        tipPoint.setArea(Integer.parseInt(position));
        
        // The operate button follows the enabled flag of the image now current.
        if(Integer.parseInt(position) >= 0 && Integer.parseInt(position) < imageList.size()){
        	if(imageList.get(Integer.parseInt(position)).enabled){
        		operateButton.setVisibility(View.VISIBLE);
        	}else{
        		operateButton.setVisibility(View.INVISIBLE);
        	}
        }
    }

    private void refreshCurrentPage() {
        bindPage(flipLayout.getChildAt(1), Integer.parseInt(position) >= 0 && Integer.parseInt(position) < imageList.size() ? imageList.get(Integer.parseInt(position)) : null);
    }

    private void refreshPreviousPage() {
        bindPage(flipLayout.getChildAt(0), Integer.parseInt(position) > 0 ? imageList.get(Integer.parseInt(position)- 1) : null);
    }

    /**
     * Takes the size as an argument; deleteCurrent passes the size after removal.
     */
    private void refreshNextPage(final int size) {
        bindPage(flipLayout.getChildAt(2), Integer.parseInt(position) +1 < size ? imageList.get(Integer.parseInt(position) +1) : null);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back goes through finishWithResult rather than a plain finish, so deletions reach
			// the caller.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finishWithResult();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
    
    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * View tag for each of the three slots, giving bindPage their ImageView.
     */
    class ImageHolder {
        ImageView imageView;
    }
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
    	//内存不足时，手动回收内存。
    	System.gc();
    }
    @Override
    public void initData() {
        // Uses imageList and position as set by parseURI.
        tipPoint.setPoints(imageList.size(), Integer.parseInt(position));

        refreshPage();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_group_full_image;
    }

    @Override
    public void parseURI(Uri uri) {
        appContext = getApplicationContext();
    	String dataKey = uri.getQueryParameter("image_data");
        if (dataKey == null) {
            finish();
        } else {
            imageList = (List<ImageItem>) DataCache.load(dataKey, true);
            if (imageList == null) {
                finish();
            } else {
                onlyShow = uri.getBooleanQueryParameter("only_show", false);

                position = uri.getQueryParameter("image_position");
                if (TextUtils.isEmpty(position)) {
                    position = "0";
                }

                loadingBitmap = BitmapFactory
                        .decodeResource(getResources(), R.mipmap.post_image_loding);
                failedBitmap = BitmapFactory
                        .decodeResource(getResources(), R.mipmap.post_image_loading_failed);
            }
        }
    }

    /**
     * In only-show mode the panel is always GONE, whatever visibility is asked for.
     */
    final void setOperateVisibility(final int visibility) {
        if (onlyShow) {
            operatePanel.setVisibility(View.GONE);
        } else {
            operatePanel.setVisibility(visibility);
        }
    }


}

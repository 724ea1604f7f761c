/*
 * Shows image-upload tasks in a three-column grid and keeps a trailing "add picture" placeholder
 * task at the end of the list. getCount and setItems both append a placeholder when the last task
 * is not one and the list holds fewer than maxCount tasks. getCount also hides the grid view's
 * tips view once any real task is present. The adapter keeps the caller's list by reference rather
 * than copying it, so these appends change that list. getView draws the placeholder as a fixed
 * add-picture cell, and draws real tasks with their state icon, progress text and an image loaded
 * from url or from the local path. progressViews lets other code reach the progress label bound
 * for a given path.
 */
package com.obroria.android.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.model.ImageItem;
import com.obroria.android.helper.ImageUploader;
import com.obroria.android.ui.view.PhotoGridView;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ImageUploader.UploadTask> items;
    private int itemSize;
    private PhotoGridView gridView ;
    /**
     * A placeholder is added only below this count. Five real tasks plus the placeholder fill six
     * cells, and a sixth real task leaves no placeholder.
     */
    private int maxCount=6;
    /**
     * Maps a task's local path to the progress TextView last bound for it. A rebind of the same
     * path overwrites the entry, and this class only ever adds to the map.
     */
    public Map<String,TextView>  progressViews = new HashMap<String ,TextView>();
    public PhotoGridAdapter(Context context,List<ImageUploader.UploadTask> items,PhotoGridView gridView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.gridView = gridView;
        if( items!=null ) {
            this.items = items ;
        } else {
            this.items = new ArrayList<ImageUploader.UploadTask>();
        }
        // Cells are square, with a side of one third of the screen width after 28dp is taken off.
        // If dpToPx(28) returns 84, a 1080-px-wide screen gives (1080 − 84) / 3 = 332 px.
        itemSize = (AppContext.screenWidth - CommonUtils.dpToPx(28.0F))/3 ;
    }

    /**
     * The framework calls this repeatedly, so the check on the last task is what keeps repeated
     * calls from stacking more than one placeholder.
     */
    public int getCount() {

        // 未满时在末尾追加一个“添加图片”占位项
        if(items!= null && items.size()>0){
            if(!items.get(items.size()-1).placeholder && items.size()<maxCount){
                ImageUploader.UploadTask upload = new ImageUploader.UploadTask();
                upload.placeholder = true;
                items.add(upload);
            }
        }else{
            if(items==null){
                items = new ArrayList<ImageUploader.UploadTask>();
            }
            // An empty list gets a placeholder whatever maxCount is, so the grid shows at least
            // the add cell.
            ImageUploader.UploadTask upload = new ImageUploader.UploadTask();
            upload.placeholder = true;
            items.add(upload);
        }

        // A size of exactly one can only be the lone placeholder, because a single real task
        // always gains a placeholder. The tips view is therefore shown only while no real task
        // exists.
        if(items.size()>1){
            gridView.tipsView.setVisibility(View.GONE);
        }else{
            gridView.tipsView.setVisibility(View.VISIBLE);
        }

        return items.size()  ;
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the last matching item, not the first.
     */
    public ImageUploader.UploadTask findItemByPath(final String mPath) {
        ImageUploader.UploadTask result = null;
        int size = items.size() ;
        for( int i = 0 ; i <size ; i++ ) {
            // The loop never breaks, so a later match overwrites an earlier one. mPath must be
            // non-null, because equals is called on it. A task whose path is null, such as the
            // placeholder, never matches.
            result = ( mPath.equals(items.get(i).path) ) ? items.get(i) : result;
        }
        return result ;
    }

    /**
     * A null or empty list is ignored and the current tasks stay. The grid is still told to
     * redraw. A non-empty list is kept by reference and may gain a placeholder in place.
     */
    public void setItems(List<ImageUploader.UploadTask> items) {

        if( items != null && items.size()>0 ) {
            this.items = items ;
            if(this.items.size()>0 && !this.items.get(this.items.size()-1).placeholder&&this.items.size()<maxCount){
                ImageUploader.UploadTask upload = new ImageUploader.UploadTask();
                upload.placeholder = true;
                this.items.add(upload);
            }
        }
        this.notifyDataSetChanged();
    }
    class PhotoViewHolder {
        public  ImageView photo ;
        public  ImageView uploadStateIcon ; // 上传状态图标
        public View headStateIcon;
        public TextView progressState ;
    }
    public View getView(int position, View  convertView , ViewGroup parent) {

        // The placeholder cell is inflated fresh on every bind instead of reusing convertView. It
        // is marked with a true tag under the default_add_pic key, which other code can read to
        // tell it apart from photo cells.
        if((position == getCount()-1) && (items.get(position).placeholder)) {

            convertView = inflater.inflate(R.layout.photo_gridview_item_photo, null);
             Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_add_pic);

            final PhotoViewHolder holder = new PhotoViewHolder() ;
            holder.photo = ((ImageView) convertView.findViewById(R.id.photo)) ;
            FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) ;
            params.width = itemSize ;
            params.height = itemSize ;
            holder.photo.setLayoutParams(params);
            holder.uploadStateIcon = ((ImageView) convertView.findViewById(R.id.upload_state_icon)) ;
            holder.progressState = (TextView) convertView.findViewById(R.id.progress_state) ;
            holder.headStateIcon = (ImageView) convertView.findViewById(R.id.head_state_icon) ;
            holder.photo.setImageBitmap(bmp);

            holder.progressState.setVisibility(View.GONE);
            convertView.setTag( holder );
            convertView.setTag(R.mipmap.default_add_pic, true);

        } else {
            // A recycled view may come from the placeholder cell. Its holder has the same type,
            // and the state logic below resets progress visibility for real tasks.
            if(convertView == null) {

                convertView = inflater.inflate(R.layout.photo_gridview_item_photo, null);
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.default_add_pic);

                final PhotoViewHolder holder = new PhotoViewHolder() ;
                holder.photo = ((ImageView) convertView.findViewById(R.id.photo)) ;
                FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) ;
                params.width = itemSize ;
                params.height = itemSize ;
                holder.photo.setLayoutParams(params);
                holder.uploadStateIcon = ((ImageView) convertView.findViewById(R.id.upload_state_icon)) ;
                holder.progressState = (TextView) convertView.findViewById(R.id.progress_state) ;
                holder.headStateIcon = (ImageView) convertView.findViewById(R.id.head_state_icon) ;
                holder.progressState.setVisibility(View.VISIBLE);
                convertView.setTag( holder );
            }
            // Overwrites any true left by a recycled placeholder view, so the key reads false for
            // every photo cell.
            convertView.setTag(R.mipmap.default_add_pic, false);
            final PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag() ;
            if( items != null && !items.isEmpty() && !items.get(position).placeholder  ){
                if(items.get(position)!=null)  {

                    holder.uploadStateIcon.setVisibility(View.VISIBLE); 

                    // Registers this cell's progress label under the task's path so progress
                    // updates can find it.
                    if(!TextUtils.isEmpty(items.get(position).path))
                        progressViews.put(items.get(position).path, holder.progressState);

                    // States 1 and 3 hide and clear the progress text, state 0 shows it empty, and
                    // any other state leaves its visibility as the recycled view had it.
                    if(items.get(position).state == 1 || items.get(position).state == 3){
                        holder.progressState.setVisibility(View.GONE);
                        holder.progressState.setText("");
                    }else if (items.get(position).state == 0) {
                        holder.progressState.setVisibility(View.VISIBLE);
                        holder.progressState.setText("");
                    }

                    // Only state 0 shows the upload_failed_icon; every other state hides the state
                    // icon.
                    if(items.get(position).state == 0){
                        holder.uploadStateIcon.setVisibility(View.VISIBLE);
                        holder.uploadStateIcon.setImageResource(R.mipmap.upload_failed_icon);
                    }else{
                        holder.uploadStateIcon.setVisibility(View.GONE);
                    }

                    ImageRequest imageRequest = new ImageRequest();

                    // A task with a url is loaded through ImageManager with default_photo_img as
                    // placeholder and error image. Without a url the local path is decoded here
                    // and cropped.
                    if(items.get(position).url!=null){
                        // For this package, an item with no uploaded url or local path is shown
                        // from its full url; otherwise a screen-sized thumbnail url is used.
                        if(AppContext.packageName.equals("com.obroria")){
                            if(TextUtils.isEmpty(items.get(position).uploadedUrl)&&TextUtils.isEmpty(items.get(position).path)){
                                imageRequest.imageUrl = items.get(position).url;
                            }else{
                                imageRequest.imageUrl = StringUtils.buildThumbnailUrl(items.get(position).url, AppContext.screenWidth, AppContext.screenHeight);
                            }

                        }else{
                            imageRequest.imageUrl = StringUtils.buildThumbnailUrl(items.get(position).url, AppContext.screenWidth, AppContext.screenHeight);
                        }
                        ImageManager.getInstance().display(imageRequest, holder.photo, R.mipmap.default_photo_img, R.mipmap.default_photo_img);

                    }else{
                        // When loading the local path yields null, the image view is left
                        // unchanged.
                        imageRequest.setLocalPath(items.get(position).path);
                        Bitmap bitmap = ImageManager.getInstance().loadBitmap(imageRequest);
                        if(bitmap!=null){
                            // 缩放并裁剪为 80dp 大小
                            Bitmap b2 = ThumbnailUtils.extractThumbnail(bitmap, CommonUtils.dpToPx(80.0F), CommonUtils.dpToPx(80.0F));
                            holder.photo.setImageBitmap(b2);
                        }
                    }

                }
            }

        }
        return convertView;
    }


}

/*
 * Grid adapter for the album screen. Each cell shows a thumbnail of one path in images and a
 * checkbox that reflects whether selectedImages contains that path. Both lists belong to the
 * activity and are read live, so calling notifyDataSetChanged after changing them is enough.
 * Checkbox taps go through CheckClickListener to selectListener, which decides the new state.
 */
package com.android.gmacs.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.gmacs.R;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatUtil;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

    /**
     * Cell height for four columns: screen width minus 28dp, divided by 4. For example, on a
     * 1080px screen where 28dp is 84px, (1080 - 84) / 4 = 249px.
     */
    private final int itemSize;
    private Context context;

    ArrayList<String> images;
    private ArrayList<String> selectedImages;

    ImageSelectListener selectListener;

    public ImageAdapter(Context context, ArrayList<String> images, ArrayList<String> selectedImages) {
        this.context = context;
        this.images = images;
        this.selectedImages = selectedImages;
        itemSize = (AppContext.screenWidth - ChatUtil.dpToPx(28.0F)) / 4;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (position > images.size() || position < 0) {
            return null;
        }
        // A view is inflated and given a ViewHolder only when there is no view to recycle;
        // recycled views reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gmacs_item_album_select_img, parent, false);
            View layout = convertView.findViewById(R.id.image_layout);
            layout.getLayoutParams().height = itemSize;
            holder.image = (ImageView) convertView.findViewById(R.id.image_view);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on every bind so it carries this position, not the position the
        // recycled view had before.
        holder.checkbox.setOnClickListener(new CheckClickListener(this, position, holder));
        String item = images.get(position);
        if (!TextUtils.isEmpty(item)) {
            AlbumImageLoader.getInstance().displayThumbnail(holder.image, item, R.drawable.gmacs_image_frame, 100, 100);
        }
        // The checkbox state is set on every bind, so a recycled cell never shows the previous
        // image's check.
        if (isSelected(item)) {
            CheckBoxHelper.setCheckState(holder.checkbox, "true");
        } else {
            CheckBoxHelper.setCheckState(holder.checkbox, "false");
        }

        return convertView;
    }

    /**
     * Linear scan of the shared selection using equals.
     */
    private boolean isSelected(String img) {
        boolean is = false;
        for (int j = 0; j < selectedImages.size(); j++) {
            String current = selectedImages.get(j);
            if (current.equals(img)) {
                is = true;
                break;
            }
        }
        return is;
    }

    public void setSelectListener(ImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ImageSelectListener {
        void onImageSelected(ImageView v, int pos, String img);
    }

    class ViewHolder {
        public ImageView image;
        public ImageView checkbox;
    }
}

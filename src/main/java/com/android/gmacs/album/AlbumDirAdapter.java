/*
 * Supplies the rows of an album-directory list. Each row shows a square cover thumbnail, the
 * directory name and the number of images in that directory. The constructor computes the square
 * side once from the screen width. getView applies that side to each newly inflated row and passes
 * it to AlbumImageLoader as the thumbnail size. Recycled rows get their ViewHolder back from the
 * view tag.
 */
package com.android.gmacs.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatUtil;

import java.util.List;

public class AlbumDirAdapter extends BaseAdapter {

    private Context context;
    private List<AlbumDirManager.AlbumDir> dirs;
    private int columnWidth = 0;

    @Override
    public Object getItem(int i) {

        return getDir(i);
    }

    class ViewHolder {

        ImageView icon;
        TextView name;
        TextView count;
    }

    public AlbumDirAdapter(Context context, List<AlbumDirManager.AlbumDir> dirs) {
        this.context = context;
        this.dirs = dirs;

        // Side of the square cover: screen width minus 84dp, halved for two columns. For example,
        // a 1080px screen at density 3 gives (1080 - 252) / 2 = 414px.
        columnWidth = (AppContext.screenWidth - ChatUtil.dpToPx(84.0F)) / 2;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return dirs == null ? 0 : dirs.size();
    }

    public AlbumDirManager.AlbumDir getDir(int position) {
        return dirs.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.gmacs_item_album_dir, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.dirIcon);
            // The size is set only when the row is inflated; recycled rows keep the size they
            // already have.
            viewHolder.icon.getLayoutParams().width = columnWidth;
            viewHolder.icon.getLayoutParams().height = columnWidth;
            viewHolder.name = (TextView) convertView.findViewById(R.id.dirName);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        String coverPath = dirs.get(position).coverPath;
        // The loader is called only for a non-empty cover path, using columnWidth for both
        // thumbnail dimensions.
        if (!TextUtils.isEmpty(coverPath)) {
            AlbumImageLoader.getInstance()
                    .displayThumbnail(viewHolder.icon, coverPath,
                            R.drawable.gmacs_bg_album_dir, columnWidth, columnWidth);
        }
        viewHolder.count.setText("" + dirs.get(position).images.size());

        String dirName = dirs.get(position).name;
        // An empty directory name shows a fixed fallback label instead.
        if (TextUtils.isEmpty(dirName))
            viewHolder.name.setText("未知");
        else
            viewHolder.name.setText(dirName);

        return convertView;
    }

}

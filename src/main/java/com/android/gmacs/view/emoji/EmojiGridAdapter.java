/*
 * Supplies one page of emoji cells to a GridView, reusing inflated cells through a holder kept in
 * each view's tag.
 */
package com.android.gmacs.view.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.gmacs.R;

import java.util.List;

/**
 * 表情GridView适配器
 */
public class EmojiGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<EmojiItem> emojis;
    /**
     * Fixed at construction; later changes to the list do not change the count.
     */
    private int count = 0;

    public EmojiGridAdapter(Context context, List<EmojiItem> list) {
        inflater = LayoutInflater.from(context);
        this.emojis = list;
        count = list.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        EmojiItem emoji = emojis.get(position);
        // Inflates a cell only when no recycled view is given; otherwise the holder is taken back
        // from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gmacs_item_face, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_iv_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The delete cell shows its own icon and gets no tag.
        if (emoji.getResId() == R.drawable.gmacs_btn_del_emoji) {
            holder.icon.setImageResource(emoji.getResId());
        } else {
            // An item with no code is drawn empty, clearing both background and image so a
            // recycled cell shows nothing left over.
            if (TextUtils.isEmpty(emoji.getCode())) {
                convertView.setBackgroundDrawable(null);
                holder.icon.setImageDrawable(null);
            } else {
                // The item is stored on the icon's tag alongside its image.
                holder.icon.setTag(emoji);
                holder.icon.setImageResource(emoji.getResId());
            }
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView icon;
    }
}

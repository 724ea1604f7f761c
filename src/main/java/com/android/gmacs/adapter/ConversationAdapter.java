/*
 * Turns a list of TalkItem records into conversation rows for a ListView, and recycles row views
 * through a ViewHolder kept in each view's tag. The adapter keeps a reference to the caller's list
 * rather than a copy. A change to that list therefore shows only after the adapter is notified.
 */
package com.android.gmacs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.image.ImageLoader;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.util.TimeUtils;

import java.util.List;

/**
 * Rows of the conversation list: avatar, name, last message or draft, time and unread count.
 */
public class ConversationAdapter extends BaseAdapter {
    private final Context context;
    private final List<TalkItem> talks;

    public ConversationAdapter(Context context, List<TalkItem> talks) {
        this.context = context;
        this.talks = talks;
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public TalkItem getItem(int position) {
        return talks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id points at the same talk only while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its child views are looked up once. A recycled view brings
        // its holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gmacs_conversation_list_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_conversation_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_conversation_msg_time);
            holder.text = (TextView) convertView.findViewById(R.id.tv_conversation_msg_text);
            holder.count = (TextView) convertView.findViewById(R.id.tv_conversation_msg_count);
            holder.status = (ImageView) convertView.findViewById(R.id.iv_conversation_msg_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TalkItem talk = talks.get(position);
        ImageLoader.getInstance().displayAvatar(talk.otherUserAvatar, holder.avatar, R.drawable.gmacs_ic_default_avatar);
        holder.name.setText(talk.getDisplayName(context, context.getString(R.string.default_user_name)));
        // Shows the later of the two update times. When both are 0 or less, the time field is left
        // blank.
        long time = Math.max(talk.getUpdateTime(), talk.updateTime);
        holder.time.setText(time > 0 ? TimeUtils.formatMessageTime(time) : "");
        holder.text.setText(talk.buildSummary(context));
        // Both branches set the visibility because a recycled row still carries the badge state of
        // the talk it showed before.
        if (talk.unreadCount > 0) {
            // Counts above 99 are capped, so 150 shows as "99+" and 42 shows as "42".
            holder.count.setText(talk.unreadCount > 99 ? "99+" : String.valueOf(talk.unreadCount));
            holder.count.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
        }
        int statusIcon = talk.getStatusIcon(context);
        // A value of -1 hides the status image. Any other value is used as the drawable resource
        // for it.
        if (statusIcon != -1) {
            holder.status.setImageResource(statusIcon);
            holder.status.setVisibility(View.VISIBLE);
        } else {
            holder.status.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView text;
        TextView count;
        ImageView status;
    }
}

/*
 * Shows the user's own posts, filling each row from a MyPost according to its rent type and
 * status, and wires the edit and shelve buttons to listener classes. A shelve click records its
 * row in selectedPosition and posts a switch request. When the RentSwitched event arrives, the
 * handler flips that row's status and redraws; when RentSwitchFailed arrives, the message is shown
 * in a toast. selectedPosition is the only state shared between the click and the result handler.
 */
package com.obroria.android.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.model.RentModels.RentSwitched;
import com.obroria.android.business.model.RentModels.RentSwitchFailed;
import com.obroria.android.model.MyPost;
import com.obroria.android.ui.util.ToastUtil;

import java.util.List;

public class PublishAdapter extends BaseAdapter {

    List<MyPost> publishItems;
    Activity activity;
    /**
     * Row whose status change is pending, set by ShelveClickListener; -1 until the first shelve
     * click.
     */
    int selectedPosition = -1;

    public PublishAdapter(Activity activity, List<MyPost> publishItems) {
        this.activity = activity;
        this.publishItems = publishItems;
    }

    @Override
    public int getCount() {
        return publishItems.size();
    }

    @Override
    public Object getItem(int position) {
        return publishItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublishViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_publish, null);
            holder = new PublishViewHolder();
            holder.priceLabel = (TextView) convertView.findViewById(R.id.txt_ip_price_label);
            holder.price = (TextView) convertView.findViewById(R.id.txt_ip_price);
            holder.structure = (TextView) convertView.findViewById(R.id.txt_ip_structure);
            holder.room = (TextView) convertView.findViewById(R.id.txt_ip_room);
            holder.address = (TextView) convertView.findViewById(R.id.txt_ip_address);
            holder.tagLabel = (TextView) convertView.findViewById(R.id.txt_ip_label);
            holder.editButton = (TextView) convertView.findViewById(R.id.txt_ip_edit);
            holder.shelveButton = (TextView) convertView.findViewById(R.id.txt_ip_found);
            holder.images = (TextView) convertView.findViewById(R.id.txt_ip_images);
            holder.views = (TextView) convertView.findViewById(R.id.txt_ip_views);
            holder.comments = (TextView) convertView.findViewById(R.id.txt_ip_comments);
            convertView.setTag(holder);
        } else {
            holder = (PublishViewHolder) convertView.getTag();
        }


        final MyPost item = publishItems.get(position);
        // Type "1" shows the price, layout, room kind and address and edits through the lease
        // form. Type "2" shows a budget, hides layout and room and edits through the room-search
        // form. Any other type sets none of these, so a reused view keeps the text and listener of
        // the row it last showed.
        if (item.getRentType().equals("1")) {
            holder.priceLabel.setText(activity.getString(R.string.price) + ": ");
            holder.structure.setText(" | " + item.getLayout());
            holder.structure.setVisibility(View.VISIBLE);
            holder.room.setText(" | " + item.getRoomKind());
            holder.room.setVisibility(View.VISIBLE);
            holder.address.setText(activity.getString(R.string.address) + ": " + item.getAddress());
            holder.tagLabel.setText(R.string.has_house);
            holder.editButton.setOnClickListener(new EditRentClickListener(this, item));
        } else if (item.getRentType().equals("2")) {
            holder.priceLabel.setText(activity.getString(R.string.budget) + ": ");
            holder.structure.setVisibility(View.GONE);
            holder.room.setVisibility(View.GONE);
            holder.address.setText(activity.getString(R.string.where) + ": " + item.getAddress());
            holder.tagLabel.setText(R.string.no_house);
            holder.editButton.setOnClickListener(new EditRoomClickListener(this, item));
        }

        // Status 1 gets the take-down background and 0 the re-list background; other values leave
        // the reused view's background as it was.
        if (item.getStatus() == 1) {
            holder.shelveButton.setBackgroundResource(R.drawable.selector_off_shelve);
        } else if (item.getStatus() == 0) {
            holder.shelveButton.setBackgroundResource(R.drawable.selector_reshelve);
        }


        holder.price.setText(item.getPrice());
        holder.images.setText(item.getImageCount());
        holder.views.setText(item.getViewCount());
        holder.comments.setText(item.getCommentCount());


        final String rentId = item.getRentId();
        // The requested status is the opposite of the current one: 1 becomes 0 and 0 becomes 1, so
        // the click always asks for the other state.
        final int status = 1 - item.getStatus();
        holder.shelveButton.setOnClickListener(new ShelveClickListener(this, rentId, status, position));
        return convertView;
    }

    class PublishViewHolder {
        TextView priceLabel;
        TextView price;
        TextView structure;
        TextView room;
        TextView address;
        TextView tagLabel;
        TextView editButton;
        TextView shelveButton;
        TextView images;
        TextView views;
        TextView comments;
    }

    /**
     * Runs on the main thread for a successful switch and relies on selectedPosition still
     * pointing at the clicked row, so the list must not be reordered while the request is pending.
     */
    public void onEventMainThread(RentSwitched event) {
        int oldFlag = publishItems.get(selectedPosition).getStatus();
        // Applies the same 1 - status flip locally, so the row matches the status that was sent
        // without reloading the list.
        publishItems.get(selectedPosition).setStatus(1 - oldFlag);
        notifyDataSetChanged();
    }

    public void onEventMainThread(RentSwitchFailed event) {
        // Only the message is shown; the row's status and selectedPosition are left unchanged.
        ToastUtil.showToast(activity, event.message);
    }
}

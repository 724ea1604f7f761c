/*
 * Builds each favourites row as a fresh item view wrapped in a swipe container that holds one
 * removal menu item. The row's collectStatus decides whether a tap opens the detail page or a
 * status badge is shown and the row is disabled. Clicks and swipe-open events go to separate
 * listener classes that read back this adapter's activity and items list.
 */
package com.obroria.android.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obroria.R;
import com.obroria.android.model.FavoriteRentItem;
import com.obroria.android.ui.view.CollectionItemView;
import com.obroria.android.ui.view.SwipeShowMenuView;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    Activity activity;
    List<FavoriteRentItem> items;

    public CollectionAdapter(Activity activity, List<FavoriteRentItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view is inflated anew on each call and convertView is ignored, since the view
        // returned is a new SwipeShowMenuView wrapper around this one.
        View view = View.inflate(activity, R.layout.item_collection, null);
        final CollectionItemView itemInfo = (CollectionItemView) view.findViewById(R.id.item_collection_info);
        itemInfo.mode = "collection";
        FavoriteRentItem item = (FavoriteRentItem) getItem(position);
        itemInfo.setData(item);
        final View statusContainer = view.findViewById(R.id.v_collection_status_container);
        ImageView statusImg = (ImageView)view.findViewById(R.id.img_collection_status);
        // Status 1 makes the row tappable; 3 and 2 show their badge and disable the row; any other
        // value leaves no click listener and no badge.
        if (item.collectStatus == 1) {
            itemInfo.setOnClickListener(new OpenDetailClickListener(this, item, position));
        } else if (item.collectStatus == 3) {
            statusContainer.setVisibility(View.VISIBLE);
            statusImg.setImageResource(R.mipmap.ic_rented);
            itemInfo.refreshView();
            itemInfo.setEnabled(false);
        } else if (item.collectStatus == 2) {
            statusContainer.setVisibility(View.VISIBLE);
            statusImg.setImageResource(R.mipmap.ic_get_roomate);
            itemInfo.refreshView();
            itemInfo.setEnabled(false);
        }
        SwipeShowMenuView menuView = new SwipeShowMenuView(activity);
        View menuItem = View.inflate(activity, R.layout.menu_collection, null);
        // The menu listener keeps the position, and at click time reads the row from items by that
        // position.
        menuItem.setOnClickListener(new MenuClickListener(this, position));
        menuView.addMenuItem(menuItem);
        menuView.setContentView(view);
        // The collected flag decides whether the menu starts shown; OpenStateListener sets it on
        // swipe-open and redraws the list.
        menuView.setShouldShowingMenu(item.collected);
        menuView.setOnOpenListener(new OpenStateListener(this, item, position));
        return menuView;
    }
}

/*
 * Row factory for the main list's BaseListAdapter. createView builds a new InfoItemView for each
 * row it is asked for. bindView casts the row data to RentItem and the view to InfoItemView, so
 * any other data type fails with a ClassCastException.
 */
package com.obroria.android.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obroria.R;
import com.obroria.android.model.RentItem;
import com.obroria.android.ui.view.BaseListAdapter;
import com.obroria.android.ui.view.homepage.InfoItemView;

class InfoAdapterListener implements BaseListAdapter.ListItemCreator {

    final FragmentHomeList fragment;

    InfoAdapterListener(FragmentHomeList creator) {
        fragment = creator;
    }

    @Override
    public View createView(int position, ViewGroup parent, LayoutInflater mInflater) {
        return new InfoItemView(fragment.getActivity());
    }

    @Override
    public void bindView(int position, Object data, View view) {
        RentItem item = (RentItem) data;
        InfoItemView itemView = (InfoItemView) view;
        // The background and mode are set before setData on every bind, so each row gets the same
        // list styling.
        itemView.setBackgroundResource(R.drawable.selector_bg_item_info_list);
        itemView.mode = "list";
        itemView.setData(item);
    }
}

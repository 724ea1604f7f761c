/*
 * Backs a grid of age-range labels built from a list of string maps, with at most one position
 * marked as selected. addData appends maps and moves the mark to the last position, and
 * setSelected moves it to any position; both redraw through notifyDataSetChanged. getView reuses a
 * tagged holder and styles the selected cell with the active background and white text, and every
 * other cell with the normal background and red text.
 */
package com.obroria.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obroria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgeRangeAdapter extends BaseAdapter {

    public List<HashMap<String, String>> items;
    /**
     * Position of the selected row, kept as decimal text; an empty string means no selection, and
     * getView then styles every cell as normal.
     */
    public String selected = "";
    public Context context;

    public AgeRangeAdapter(Context context) {
        this.context = context;
        items = new ArrayList<HashMap<String, String>>();
    }

    public void addData(List<HashMap<String, String>> data) {
        items.addAll(data);
        // Selection goes to the last position after appending: with 3 items in total it becomes
        // "2". If both the list and data are empty it becomes "-1", which matches no position.
        selected = String.valueOf(items.size() - 1);
        notifyDataSetChanged();
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = String.valueOf(selected);
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        AgeRangeViewHolder holder;
        if (convertView == null) {
            holder = new AgeRangeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_filter_age_range_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (AgeRangeViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(selected)) {
            // Parsed again on each bind, so selected must hold digits or be empty.
            if (Integer.parseInt(selected) == position) {
                holder.label.setBackgroundResource(R.drawable.bg_label_red_act);
                holder.label.setTextColor(Color.WHITE);
                // The label is read under a key counted from the end: with 4 items, position 0
                // reads key "3" and position 3 reads key "0". Each map must hold its reversed
                // index as a key, and those keys shift whenever addData changes the size.
                holder.label.setText(items.get(position).get(String.valueOf(items.size() - 1 - position)));
            } else {
                holder.label.setTextColor(Color.parseColor("#FF5A5F"));
                holder.label.setBackgroundResource(R.drawable.bg_label_red_nor);
                holder.label.setText(items.get(position).get(String.valueOf(items.size() - 1 - position)));
            }
        } else {
            holder.label.setTextColor(Color.parseColor("#FF5A5F"));
            holder.label.setBackgroundResource(R.drawable.bg_label_red_nor);
            holder.label.setText(items.get(position).get(String.valueOf(items.size() - 1 - position)));
        }

        return convertView;
    }

    class AgeRangeViewHolder {
        TextView label;
    }
}

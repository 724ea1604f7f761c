/*
 * Shows three fixed sex labels as a single-choice grid, highlighting the cell whose index equals
 * the selected value. setSelected stores a new index and redraws, and getView reuses a tagged
 * holder and restyles the cell on every bind.
 */
package com.obroria.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obroria.R;

import java.util.ArrayList;
import java.util.List;

public class SexFilterAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<String>();
    /**
     * Starts on index 2, the third and last label added below; values outside 0 to 2 leave every
     * cell unselected.
     */
    private int selected = 2;
    private Context context;
    private LayoutInflater inflater;

    public SexFilterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // Insertion order fixes each label's index, which is what getSelected reports.
        items.add("男");
        items.add("女");
        items.add("不限");
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg) {
        return items.get(arg);
    }

    @Override
    public long getItemId(int arg) {
        return arg;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SexViewHolder holder;
        if (convertView == null) {
            holder = new SexViewHolder();
            convertView = inflater.inflate(R.layout.layout_filter_sex_gv_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.filterSexItemTv);
            convertView.setTag(holder);
        } else {
            holder = (SexViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));
        // Both branches set background and colour so a reused cell drops the style of the row it
        // last showed.
        if (position == selected) {
            holder.label.setBackgroundResource(R.drawable.bg_label_red_act);
            holder.label.setTextColor(Color.WHITE);
        } else {
            holder.label.setBackgroundResource(R.drawable.bg_label_red_nor);
            holder.label.setTextColor(Color.parseColor("#FF5A5F"));
        }

        return convertView;
    }

    class SexViewHolder {
        TextView label;
    }
}

/*
 * Shows each PlaceSuggestion's name as a single text row, reusing inflated rows through a holder
 * stored in the view tag. The list is held by reference from the constructor and read on every
 * count and bind, so it must be non-null.
 */
package com.obroria.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.PlaceSuggestion;

import java.util.List;

public class SuggestionListAdapter extends BaseAdapter {
    private Context context;
    private List<PlaceSuggestion> items;
    public SuggestionListAdapter(Context context, List<PlaceSuggestion> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        // Reflects the caller's list as it is now. Changes made to that list show only after the
        // adapter is told to refresh.
        return items.size();
    }
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The id is the position and does not identify a suggestion across changes to the list.
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextViewHolder textViewHolder;
        // Inflation and the findViewById lookup happen only for a new row; a recycled row returns
        // its holder from the tag.
        if(view==null){
            textViewHolder = new TextViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.simple_text_item, null);
            textViewHolder.textView = (TextView) view.findViewById(R.id.tv);
            view.setTag(textViewHolder);
        }else {
            textViewHolder = (TextViewHolder) view.getTag();
        }
        // The tag carries the bound PlaceSuggestion so a click handler can recover the item from the text
        // view.
        textViewHolder.textView.setTag(items.get(i));
        // Only the suggestion's name is shown.
        textViewHolder.textView.setText(items.get(i).name);
        return view;
    }
    class TextViewHolder{
        TextView textView;
    }
}

/*
 * Lists CityOption names and puts a check icon on the row whose name equals the city string given
 * at construction. When that string is null or empty, the first row is checked instead. Rows reuse
 * inflated views through a holder in the tag, and the name view carries its CityOption for click
 * handling.
 */
package com.obroria.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.CityOption;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter{
    private Context context;
    private List<CityOption> cities;
    private String selectedCity="";
    /**
     * The city list is held by reference and read on every getCount and getView call, so it must
     * be non-null.
     */
    public SelectCityAdapter(Context context, List<CityOption> cities, String selectCity) {
        this.context=context;
        this.cities=cities;
        this.selectedCity=selectCity;
    }

    @Override
    public int getCount() {
        return cities.size();
    }
    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityViewHolder cityViewHolder;
        if(view==null){
            cityViewHolder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_select_city_item, null);
            cityViewHolder.nameView = (TextView) view.findViewById(R.id.tv);
            cityViewHolder.checkIcon = (ImageView) view.findViewById(R.id.iv);
            view.setTag(cityViewHolder);
        }else{
            cityViewHolder = (CityViewHolder) view.getTag();
        }
        // TextUtils.isEmpty is true for both null and "". A selectCity of "" therefore checks row
        // 0 and hides the icon on every other row.
        if(TextUtils.isEmpty(selectedCity)){
            if (i==0)
                cityViewHolder.checkIcon.setVisibility(View.VISIBLE);
            else
                cityViewHolder.checkIcon.setVisibility(View.GONE);
        }else{
            // The match is exact and case-sensitive. If several cities share the selected name,
            // each of those rows is checked.
            if(cities.get(i).name.equals(selectedCity)){
                cityViewHolder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                cityViewHolder.checkIcon.setVisibility(View.GONE);
            }
        }
        // Tagging the name view with its CityOption lets a click handler get the option back from
        // the view.
        if(cities!=null && cities.get(i)!=null){
            cityViewHolder.nameView.setText(cities.get(i).name);
            cityViewHolder.nameView.setTag(cities.get(i));
        }
        return view;
    }
    class CityViewHolder{
        TextView nameView;
        ImageView checkIcon;
    }
}

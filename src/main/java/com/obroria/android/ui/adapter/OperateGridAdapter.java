/*
 * Binds a list of RentItem records to grid cells and reuses each inflated cell through a holder
 * kept in the cell's tag. setItems copies the given records into the adapter's own list and asks
 * the grid to redraw. setSelectedIndex stores a mode value, and getView reads it on each bind to
 * choose the subtitle text and the fallback image for the background. Changing the mode does not
 * trigger a redraw, so the new value only shows on cells bound after the change.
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
import com.obroria.android.model.RentItem;
import com.obroria.android.ui.view.CircleImageView;
import com.obroria.core.image.ImageManager;
import com.obroria.core.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class OperateGridAdapter extends BaseAdapter{
    private Context context;
    private List<RentItem> items;
    /**
     * -1 matches neither 0 nor 1, so until a mode is set getView leaves the subtitle unset and
     * gives the background the no-house default image.
     */
    private int selectedIndex=-1;
    public OperateGridAdapter(Context context){
        this.context=context;
        items= new ArrayList<RentItem>();
    }
    public void setSelectedIndex(int selectIndex){
        this.selectedIndex=selectIndex;
    }
    /**
     * The argument must be non-null, because addAll throws on null. References are copied into the
     * adapter's own list, so later changes to the caller's list do not reach the adapter.
     */
    public void setItems(List<RentItem> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position, so ids are not stable across calls to setItems.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OperateViewHolder operateViewHolder;
        // A fresh cell is inflated only when the grid has no view to recycle. Otherwise the holder
        // stored by setTag gives the child views back without another findViewById.
        if(view==null){
            operateViewHolder = new OperateViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.layout_operate_gv_item, null);
            operateViewHolder.bgImage = (ImageView) view.findViewById(R.id.operateBgIv);
            operateViewHolder. titleView = (TextView) view.findViewById(R.id.operateTv1);
            operateViewHolder.subtitleView = (TextView) view.findViewById(R.id.operateTv2);
            operateViewHolder. headImage = (CircleImageView) view.findViewById(R.id.operateHeadPicIv);
            view.setTag(operateViewHolder);
        }else{
            operateViewHolder = (OperateViewHolder) view.getTag();
        }
        operateViewHolder. titleView.setText(items.get(i).recommendContent);
        // The title view carries the bound RentItem so a click handler can recover the record from
        // the view.
        operateViewHolder.titleView.setTag(items.get(i));
        if(selectedIndex==0){
            // The recommended listing's address.
            operateViewHolder. subtitleView.setText(items.get(i).address );
        }else if(selectedIndex==1){
            String title = items.get(i).nickname;
            // Nicknames longer than five characters are cut and marked: "abcdefgh" becomes
            // "abcde...", while "abcde" stays as it is. The subtitle then joins nickname, birthday
            // and industry with single spaces.
            if(!TextUtils.isEmpty(title) && title.length()>5){
                title=title.substring(0,5)+"...";
            }
            operateViewHolder.subtitleView.setText(title + " " + items.get(i).birthday + " " +items.get(i).industry);
        }

        ImageRequest imageRequest= new ImageRequest();

        // Both branches load the same imgUrls. Only the placeholder and error image differs: the
        // has-house image for mode 0 and the no-house image for any other value.
        if(selectedIndex==0){
            imageRequest.imageUrl=items.get(i).imgUrls;
            ImageManager.getInstance().display(imageRequest,operateViewHolder.bgImage, R.mipmap.img_default_has_house,R.mipmap.img_default_has_house);
        }else{
            imageRequest.imageUrl=items.get(i).imgUrls;
            ImageManager.getInstance().display(imageRequest,operateViewHolder.bgImage, R.mipmap.img_default_no_house,R.mipmap.img_default_no_house);
        }
        // The avatar goes through its own request into the circular head view, with avatar_default
        // shown while loading and on failure.
        ImageRequest head = new ImageRequest();
        head.imageUrl=items.get(i).avatar;
        ImageManager.getInstance().display(head,operateViewHolder.headImage, R.mipmap.avatar_default,R.mipmap.avatar_default);

        return view;
    }
    class OperateViewHolder{
        ImageView bgImage;
        TextView titleView;
        TextView subtitleView;
        CircleImageView headImage;
    }
}

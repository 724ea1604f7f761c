/*
 * Custom view showing a listing's address and district. Once bound, a click opens the detail map
 * through LocationClickListener, which reads rowLocation and ownerAvatarUrl from this view at
 * click time. bindLocation returns this so calls can be chained, and the two setters may run
 * before or after binding because their values are only read on click.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.model.RentDetail;

/**
 * 房屋位置
 */
public class ItemDetailLocation extends FrameLayout {
    private RentDetail.LngLatAddress location;
    private TextView locationTv;
    private TextView distanceTv;

    /**
     * 用于详情页的地图查看
     */
    String rowLocation;
    /**
     * 传给详情页地图的头像地址
     */
    String ownerAvatarUrl;

    public ItemDetailLocation(Context context) {
        this(context, null);
    }

    public ItemDetailLocation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemDetailLocation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_detail_location, this);
        locationTv = (TextView) findViewById(R.id.locationTv);
        distanceTv = (TextView) findViewById(R.id.distanceTv);
    }

    /**
     * The location must be non-null, since its address and district are read at once; the district
     * text goes into the distance field.
     */
    public ItemDetailLocation bindLocation(RentDetail.LngLatAddress location) {
        this.location = location;
        locationTv.setText(location.address);
        distanceTv.setText(location.district);
        setOnClickListener(new LocationClickListener(this));
        return this;
    }

    public void setRowLocationString(String rowLocationString) {
        rowLocation = rowLocationString;
    }

    public void setOwnerAvatarUrl(String ownerAvatarUrl) {
        this.ownerAvatarUrl = ownerAvatarUrl;
    }
}

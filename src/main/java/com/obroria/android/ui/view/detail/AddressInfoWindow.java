/*
 * A small frame view that inflates the address-window layout into itself and shows one location
 * string in its text view, set through a chainable setter.
 */
package com.obroria.android.ui.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obroria.R;

/**
 * 地址信息弹出窗
 */
public class AddressInfoWindow extends FrameLayout {

    private TextView locationTv;

    public AddressInfoWindow(Context context) {
        this(context, null, 0);
    }

    public AddressInfoWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressInfoWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, so locationTv is set before setLocation can be called.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.detail_map_adds_window, this);
        locationTv = (TextView) findViewById(R.id.locationTv);
    }

    /**
     * Returns this, so the caller can set the text and use the view in one expression.
     */
    public AddressInfoWindow setLocation(String loc) {
        locationTv.setText(loc);
        return this;
    }

}

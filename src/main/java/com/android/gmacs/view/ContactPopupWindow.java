/*
 * Shows a popup of four text actions inflated from a layout, sized to its content. All four views
 * share the one click listener given to the constructor, so that listener must tell the actions
 * apart by the clicked view. The popup takes focus and accepts outside touches, so a tap outside
 * it reaches the popup window itself.
 */
package com.android.gmacs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.gmacs.R;

public class ContactPopupWindow extends PopupWindow {
    private View contentView;

    //四个TextView
    private TextView editView;
    private TextView reportView;
    private TextView deleteView;
    private TextView cancelView;

    public ContactPopupWindow(Activity context, View.OnClickListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.gmacs_contact_popupwindow, null);
        //设置view
        setContentView(contentView);
        //设置宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置获取焦点
        setFocusable(true);

        //设置touch
        setOutsideTouchable(true);

        // Applies the size, focus and touch settings set above to the window.
        update();

        // Color 0 has zero alpha, so the background is fully transparent while still giving the
        // popup a background drawable.
        setBackgroundDrawable(new ColorDrawable(0));

        editView = (TextView) contentView.findViewById(R.id.tv_contact_edit);
        reportView = (TextView) contentView.findViewById(R.id.tv_contact_report);
        deleteView = (TextView) contentView.findViewById(R.id.tv_contact_del);
        cancelView = (TextView) contentView.findViewById(R.id.tv_contact_cancel);

        // The same listener is attached to all four actions, including cancel; closing the popup
        // on click is left to that listener.
        editView.setOnClickListener(listener);
        reportView.setOnClickListener(listener);
        deleteView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
    }
}

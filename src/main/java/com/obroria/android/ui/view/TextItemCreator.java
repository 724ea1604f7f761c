/*
 * Default row creator for tree lists. It inflates a text row using the parent's layout params
 * without attaching it to the parent. It binds a TreeNode by showing its text, and shows the right
 * arrow only when the node has at least one child.
 */
package com.obroria.android.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.core.util.CommonUtils;

/**
 * 默认只有文本项的Creator
 */
final class TextItemCreator
        implements BaseListAdapter.ListItemCreator {
    @Override
    public View createView(int pos, ViewGroup pparent,
                           LayoutInflater pinflater) {
        return pinflater.inflate(R.layout.default_item_text,
                pparent, false);
    }

    @Override
    public void bindView(int pos, Object pdata, View pconvertView) {
        // The data object must be a TreeNode; any other type throws ClassCastException here.
        TreeNode node = (TreeNode) pdata;

        TextView textView = (TextView) CommonUtils.findViewByIdCached(pconvertView, R.id.textview);
        textView.setText(node.getText());

        View arrowView = CommonUtils.findViewByIdCached(pconvertView, R.id.arrow_right);
        arrowView.setVisibility((node.getChildren() != null && node.getChildren().size() > 0) ? View.VISIBLE : View.GONE);
    }
}

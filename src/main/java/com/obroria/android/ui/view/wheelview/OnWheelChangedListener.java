/*
 * Callbacks that WheelView sends to each registered listener when scrolling starts, finishes and
 * changes.
 */
package com.obroria.android.ui.view.wheelview;

/**
 * 数字滚轮控件监听器
 */
public interface OnWheelChangedListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

    void onChanged(WheelView wheel);

}

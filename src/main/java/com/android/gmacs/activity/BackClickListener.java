/*
 * Handles a back-button click on the image viewer: it runs the activity's back handling first,
 * then hides the soft keyboard for the clicked view's window.
 */
package com.android.gmacs.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 返回按钮点击事件
 */
class BackClickListener implements View.OnClickListener {
    final GmacsImageActivity activity;

    BackClickListener(final GmacsImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//强制隐藏键盘
    }
}

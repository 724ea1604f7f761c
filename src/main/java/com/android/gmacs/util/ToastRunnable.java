/*
 * Shows text in the single Toast stored in ToastUtils.toast, creating it on the first run and
 * afterwards only replacing its text, so repeated calls reuse one toast.
 */
package com.android.gmacs.util;

import android.widget.Toast;

/**
 * 显示Toast的任务，复用同一个Toast
 */
final class ToastRunnable implements Runnable {

    final String text;

    ToastRunnable(String text) {
        this.text = text;
    }

    public void run() {
        if (null == ToastUtils.toast) {
            ToastUtils.toast = Toast.makeText(AppContext.context, text, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.toast.setText(text);
        }
        ToastUtils.toast.show();
    }
}

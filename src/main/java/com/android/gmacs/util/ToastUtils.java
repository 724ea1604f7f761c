/*
 * Holds the shared Toast; showToast hands a ToastRunnable to ChatUtil.runOnUiThread, and
 * cancelToast hides the toast when one exists.
 */
package com.android.gmacs.util;

import android.widget.Toast;

/**
 * Toast提示工具类
 */
public class ToastUtils {

    static Toast toast;

    public static void showToast(String text) {
        ChatUtil.runOnUiThread(new ToastRunnable(text));
    }

    /**
     * 取消Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}

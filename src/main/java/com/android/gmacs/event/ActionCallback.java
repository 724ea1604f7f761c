/*
 * Callback invoked with an Intent and a variable list of extra values.
 */
package com.android.gmacs.event;

import android.content.Intent;

/**
 * 使用的时候，由调用者决定返回的参数，和顺序。
 */
public interface ActionCallback {
    public void onAction(Intent intent, Object... params);
}

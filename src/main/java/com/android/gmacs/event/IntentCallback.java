/*
 * Receives an Intent with extra values; IntentHandler passes one to onDispatch.
 */
package com.android.gmacs.event;

import android.content.Intent;

/**
 * 使用的时候，由调用者决定返回的参数，和顺序。
 */
public interface IntentCallback {
    public void onIntent(Intent intent, Object... params);
}

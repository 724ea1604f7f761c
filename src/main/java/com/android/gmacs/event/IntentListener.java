/*
 * Listener receiving an Intent and a variable list of extra values.
 */
package com.android.gmacs.event;

import android.content.Intent;

public interface IntentListener {

    void onIntent(Intent intent, Object... params);
}

/*
 * Builds a log line such as Intent{action=..., key=value} from an intent's action and extras.
 */
package com.android.gmacs.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * One-line text of an intent for the log: its action and extras.
 */
public class IntentFormatter {

    public static String format(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Intent{action=").append(intent.getAction());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each value prints through its toString, and a null prints as "null". An intent
                // with no action and no extras gives Intent{action=null}.
                sb.append(", ").append(key).append('=').append(extras.get(key));
            }
        }
        return sb.append('}').toString();
    }
}

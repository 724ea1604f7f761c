package com.obroria.android.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a page by its route: the activity's simple name with a lower-case first letter. The route
 * is the host of an obroria:// URI that the activity's intent filter declares; the values travel
 * as query parameters, which the page reads in parseURI.
 */
public class Navigator {
    public static final String SCHEME = "obroria";

    public static String buildUri(String page, ContentValues values) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(page);
        if (values != null) {
            for (String key : values.keySet()) {
                builder.appendQueryParameter(key, values.getAsString(key));
            }
        }
        return builder.build().toString();
    }

    public static void navigate(Context context, String page, ContentValues values) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUri(page, values)));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page for a result; the context must be an Activity, which receives it. */
    public static void navigate(Context context, String page, ContentValues values, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUri(page, values)));
        intent.setPackage(context.getPackageName());
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}

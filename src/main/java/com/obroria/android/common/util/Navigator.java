package com.obroria.android.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a page by its route: the activity's simple name with a lower-case first letter. The route
 * is the host of an obroria:// URI that the activity's intent filter declares; the values travel
 * as query parameters, which the page reads in parseURI, and as extras of their own types, which
 * pages read through getIntent().
 */
public class Navigator {
    public static final String SCHEME = "obroria";

    public static String buildUri(String page, ContentValues values) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(page);
        if (values != null) {
            for (String key : values.keySet()) {
                // Every value also travels as text in the URI, whatever its type.
                builder.appendQueryParameter(key, values.getAsString(key));
            }
        }
        return builder.build().toString();
    }

    private static Intent buildIntent(Context context, String page, ContentValues values) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildUri(page, values)));
        // This limits resolution to this app's own activities that declare the obroria scheme.
        intent.setPackage(context.getPackageName());
        if (values != null) {
            for (String key : values.keySet()) {
                Object value = values.get(key);
                // Primitive types keep their type, so getIntExtra and similar calls find them. Any
                // other type goes as its toString(), and null values are left out.
                if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
                else if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
                else if (value instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) value);
                else if (value instanceof Double) intent.putExtra(key, (double) (Double) value);
                else if (value instanceof Float) intent.putExtra(key, (float) (Float) value);
                else if (value != null) intent.putExtra(key, value.toString());
            }
        }
        return intent;
    }

    public static void navigate(Context context, String page, ContentValues values) {
        Intent intent = buildIntent(context, page, values);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page for a result; the context must be an Activity, which receives it. */
    public static void navigate(Context context, String page, ContentValues values, int requestCode) {
        // The cast below throws ClassCastException if context is not an Activity.
        Intent intent = buildIntent(context, page, values);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}

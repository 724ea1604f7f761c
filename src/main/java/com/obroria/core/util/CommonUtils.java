/*
 * Static helpers: Java-serialization round trips between objects and byte arrays, dp-to-pixel
 * conversion using the app context's display density, two numeric id sources, forcing a view onto
 * a software layer, and a findViewById cache kept in the parent view's tag.
 */
package com.obroria.core.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.atomic.AtomicLong;

public class CommonUtils {
    /**
     * Starts at the time the class loads. getAndAdd returns the value before adding one, so the
     * first nextSequence call yields that load time itself.
     */
    private static AtomicLong sequence = new AtomicLong(System.currentTimeMillis());
    private static long timestampSeed = 0;

    public static String generateId() {
        // Each result is the running sum of the current time at every call so far, not the current
        // time itself.
        timestampSeed += System.currentTimeMillis();
        return String.valueOf(timestampSeed);
    }

    public static Object deserialize(byte[] bytes) {
        // Null or empty input returns null without reading. A stream or class-resolution failure
        // is logged and also returns null, so callers cannot tell these cases apart.
        if (bytes == null || bytes.length <= 0) {
           return null;
        }

        Object temp = null;
        try {
            ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(bytes));
            temp = oin.readObject();
            oin.close();
        } catch (Exception e) {
            Logger.logException("Utils", e);
        }

        return temp;
    }

    public static byte[] serialize(Object value) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(baos);
            out.writeObject(value);
            out.flush();

            bytes = baos.toByteArray();
            out.close();
            baos.close();
        } catch (Exception e) {
            Logger.logException("Utils", e);
        }

        return bytes;

    }

    public static int dpToPx(float dp) {
        float scale = AppContext.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3dp at
        // density 1.5 is 4.5 + 0.5 = 5.0, giving 5px.
        return (int) (dp * scale + 0.5f);
    }

    public static long nextSequence() {
        return sequence.getAndAdd(1);
    }

    @SuppressLint("NewApi")
    public static void setSoftwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // 用View的tag缓存findViewById的结果
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewByIdCached(View parent, int id) {
        int keyId = 0x11000000;
        SparseArray<View> cache = (SparseArray<View>) parent.getTag(keyId);
        if (cache == null) {
            cache = new SparseArray<View>();
            parent.setTag(keyId, cache);
        }
        View child = cache.get(id);
        // A lookup that found nothing stores null, and get returns null again for it, so the
        // search repeats on the next call.
        if (child == null) {
            child = parent.findViewById(id);
            cache.put(id, child);
        }
        return (T) child;
    }
}

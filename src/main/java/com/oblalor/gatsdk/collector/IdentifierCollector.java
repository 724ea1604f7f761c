/*
 * Resolves a CUID string by calling a static getCUID(Context) method on whichever of two
 * CommonParam classes can be loaded, looked up by reflection. The result is cached in a static
 * field, and a failure caches "N/A", so every later call returns the first outcome without
 * retrying.
 */
package com.oblalor.gatsdk.collector;

import android.content.Context;

import java.lang.reflect.Method;

public class IdentifierCollector {
    private static String mCUID;

    public static String getCUID(Context context) {
        if (mCUID != null) {
            return mCUID;
        }

        try {
            Class c;
            try {
                c = Class.forName("com.baidu.android.common.util.CommonParam");
            } catch (ClassNotFoundException ex) {
                // try the other one if not found
                c = Class.forName("com.baidu.android.bba.common.util.CommonParam");
            }
            Method getCUID = c.getMethod("getCUID", Context.class);
            // Because the method is static, the receiver passed to invoke is ignored. The check
            // between reading and writing mCUID is not synchronized, so concurrent first calls may
            // each perform the lookup.
            mCUID = (String)getCUID.invoke(c, context);
            if (mCUID == null) {
                mCUID = "N/A";
            }
        } catch (Exception e) {
            mCUID = "N/A";
        }
        return mCUID;
    }
}

/*
 * Eager singleton whose only state is its simple class name; reset has no effect.
 */
package com.android.gmacs.account;

public class SessionHelper {

    private static SessionHelper INSTANCE = new SessionHelper();
    private String TAG;

    private SessionHelper() {
        TAG = getClass().getSimpleName();
    }

    public static SessionHelper getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}

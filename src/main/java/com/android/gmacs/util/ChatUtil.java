package com.android.gmacs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.dalsarix.gmacs.proto.CommonPB;

import java.util.concurrent.atomic.AtomicLong;

public class ChatUtil {
    /**
     * Bound to the main looper, not the looper of the calling thread, so this class can load on
     * any thread.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final AtomicLong lastId = new AtomicLong();

    /**
     * The network the engine should assume: none, wifi or mobile.
     */
    public static CommonPB.NetworkStatus getNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return CommonPB.NetworkStatus.NETWORK_NONE;
        }
        // Any connected type other than wifi is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? CommonPB.NetworkStatus.NETWORK_WIFI
                : CommonPB.NetworkStatus.NETWORK_MOBILE;
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Runs at once when already on the UI thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the UI thread the task runs before this returns; from other threads it runs later, in
        // post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 1dp at density 2.625 gives 3.125, which becomes
        // 3.
        return (int) (dp * AppContext.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A process-wide unique id: the current time in ms, or one more than the last id given.
     */
    public static long generateId() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = lastId.get();
            // Ids only increase. Two calls in the same ms give t and t+1, and after a burst the
            // ids can run ahead of the clock.
            long next = Math.max(now, last + 1);
            // This fails if another thread took an id after the get; the loop then retries with
            // the new last id.
            if (lastId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * Whether files can be fetched now: a network and a card to keep them on.
     */
    public static boolean canLoad() {
        // The network is checked first, then the card.
        return NetworkUtil.isAvailable() && isSdcardAvailable();
    }
}

package com.obroria.android.common.util;

import android.widget.Toast;

import com.obroria.core.util.AppContext;

public class CityCodeUtil {
    public static void showToast(String msg) {
        // Toast has to be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(AppContext.context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The server's id of a city given by name ("北京" or "北京市"), or "" when unknown. */
    public static String getCityCode(String cityName) {
        if (cityName == null) {
            return "";
        }
        // The first city whose name or compareName matches exactly wins, so any difference in
        // spacing or characters means no match.
        for (com.obroria.android.model.CityOption city : com.obroria.android.common.config.LocalOptions.getCitys()) {
            if (cityName.equals(city.name) || cityName.equals(city.compareName)) {
                return city.id;
            }
        }
        return "";
    }

    /** The packages of the app stores installed that can show this app's market page. */
    public static java.util.ArrayList<String> getMarketPackages(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + context.getPackageName()));
        java.util.ArrayList<String> packages = new java.util.ArrayList<String>();
        // The list is empty when no installed store can open the market: link.
        for (android.content.pm.ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }

    /** Whether two strings are equal, both null counting as equal. */
    public static boolean isEqual(String a, String b) {
        return android.text.TextUtils.equals(a, b);
    }

    public static int dipToPx(android.content.Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dip at density
        // 1.5 is 4.5, which becomes 5 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Gathers device identity and hardware descriptions as plain strings for diagnostics. Each method
 * first checks the API level from CommonUtil and returns "N/A" below level 5. getDeviceFeatures
 * concatenates build fields, display size, telephony values and the system feature list into one
 * multi-line text. getDeviceID and getDeviceScreenSize return one value each. Errors are swallowed
 * rather than thrown, so callers always get a string, though not always a complete or non-null
 * one.
 */
package com.oblalor.gatsdk.collector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.oblalor.gatsdk.util.CommonUtil;

import java.lang.reflect.Method;

/**
 * used to collect device information
 *
 */
@SuppressLint("NewApi")
public class DeviceCollector {
    /**
     * Returns "N/A" on API levels below 5. Otherwise it returns everything appended before the
     * first failure, because a single catch around the whole body stops at the first throwable and
     * keeps the text built so far.
     */
    public static String getDeviceFeatures(Context context) {
        int apiLevel = CommonUtil.getAPILevel();
        if (apiLevel < 5) {
            return "N/A";
        }

        StringBuilder sb = new StringBuilder();
        try {
            // hardware info
            sb.append("brand=" + android.os.Build.BRAND + "\n");
            sb.append("model=" + android.os.Build.MODEL + "\n");
            sb.append("osVC=" + android.os.Build.VERSION.SDK + "\n");
            sb.append("osVN=" + android.os.Build.VERSION.RELEASE + "\n");
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Width and height come from the default display's deprecated getters, so the value
            // reflects that display's current size in pixels, for example "display=1080x1920".
            sb.append("display="
                    + windowManager.getDefaultDisplay().getWidth() + "x"
                    + windowManager.getDefaultDisplay().getHeight() + "\n");

            // The telephony getters can throw a SecurityException when the app lacks phone-state
            // permission. If that happens, the Throwable catch ends the method, and the remaining
            // telephony lines and the feature list are left out.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sb.append("\nDeviceId(IMEI) = " + tm.getDeviceId()     );
            sb.append("\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion() );
            sb.append("\nLine1Number = " + tm.       getLine1Number()       );
            sb.append("\nNetworkCountryIso = " + tm.       getNetworkCountryIso()       );
            sb.append("\nNetworkOperator = " + tm.           getNetworkOperator()           );
            sb.append("\nNetworkOperatorName = " + tm.       getNetworkOperatorName()       );
            sb.append("\nNetworkType = " + tm.               getNetworkType()               );
            sb.append("\nPhoneType = " + tm.                 getPhoneType()                 );
            sb.append("\nSimCountryIso = " + tm.             getSimCountryIso()             );
            sb.append("\nSimOperator = " + tm.               getSimOperator()               );
            sb.append("\nSimOperatorName = " + tm.           getSimOperatorName()           );
            sb.append("\nSimSerialNumber = " + tm.           getSimSerialNumber()           );
            sb.append("\nSimState = " + tm.                  getSimState()                  );
            sb.append("\nSubscriberId(IMSI) = " + tm.        getSubscriberId()              );
            sb.append("\nVoiceMailNumber = " + tm.           getVoiceMailNumber()           );

            // system feature info, read through reflection
            PackageManager packageManager = context.getPackageManager();

            // getSystemAvailableFeatures is reached by reflection and the result is cast to
            // Object[]. Each element's public name field and getGlEsVersion method are then also
            // looked up by reflection, so no compile-time reference to the feature type is needed.
            Method method = PackageManager.class.getMethod("getSystemAvailableFeatures");
            Object[] features = (Object[]) method.invoke(packageManager);
            for (Object item : features) {
                String featureName = (String) item.getClass().getField("name").get(item);
                // A FeatureInfo whose name is null describes the OpenGL ES version rather than a
                // named feature. That entry is written as "glEsVersion = " followed by the version
                // string.
                if (featureName != null) {
                    sb.append(featureName + "\n");
                } else {
                    Method glEs = item.getClass().getMethod("getGlEsVersion");
                    String version = (String) glEs.invoke(item);
                    sb.append("glEsVersion = ");
                    sb.append(version);
                }
                sb.append("\n");
            }
        } catch (Throwable ex) {
        }

        return sb.toString();
    }

    /**
     * The inner catch turns any throwable from getDeviceId into "N/A". The outer catch covers
     * failures before that, such as getting the service. If getDeviceId itself returns null, that
     * null is passed back to the caller unchanged.
     */
    public static String getDeviceID(Context context) {
        try {
            int apiLevel = CommonUtil.getAPILevel();
            if (apiLevel < 5) {
                return "N/A";
            }
            TelephonyManager tm = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = new String();
            try {
                deviceId = tm.getDeviceId();
            } catch (Throwable ex) {
                deviceId = "N/A";
            }
            return deviceId;
        } catch (Exception ex) {
            return "N/A";
        }
    }

    /**
     * 获取屏幕分辨率
     */
    public static String getDeviceScreenSize(Context context) {
        try {
            int apiLevel = CommonUtil.getAPILevel();
            if (apiLevel < 5) {
                return "N/A";
            }
            WindowManager wm = (WindowManager) context.
                    getSystemService(Context.WINDOW_SERVICE);
            return wm.getDefaultDisplay().getWidth() + "x" +
                    wm.getDefaultDisplay().getHeight();
        } catch (Exception ex) {
            return "N/A";
        }
    }
}

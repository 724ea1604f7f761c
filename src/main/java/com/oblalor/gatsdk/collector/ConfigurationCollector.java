/*
 * Collects two text snapshots of the device for diagnostics: the current resource Configuration
 * and a fixed set of Settings.System values. Both methods are static and stateless. Each reads
 * only through the Context it is given and builds a fresh string per call. getConfigInfo walks the
 * Configuration object by reflection and writes one "name: value" line per instance field.
 * getSystemSetting looks up each settings name through the ContentResolver and returns the whole
 * label-to-value map as a single string. Failures while reading configuration fields are logged or
 * swallowed, so a caller gets a partial or empty string rather than an exception.
 */
package com.oblalor.gatsdk.collector;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.oblalor.gatsdk.util.BLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * device configuration collector
 */
public class ConfigurationCollector {
    private static String mInitConfiguration;

    /**
     * Builds the text from the Configuration that belongs to the given Context's resources, so it
     * reflects that Context's orientation, locale, font scale and so on at the moment of the call.
     * Nothing is cached: two calls can differ if the configuration changed between them.
     */
    public static String getConfigInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            // A failure here, such as a missing Resources object, throws a RuntimeException. The
            // outer catch swallows it, so the method returns an empty string instead of failing.
            Configuration config = context.getResources().getConfiguration();
            Class<? extends Configuration> configClass = config.getClass();
            // getFields returns only public fields, including inherited ones, and reflection gives
            // no fixed order. Callers should not depend on the order of lines in the output.
            for (Field field : configClass.getFields()) {
                try {
                    // Static fields on Configuration are the shared constants, not values of this
                    // device's configuration, so only instance fields are written. For a public
                    // field such as fontScale holding 1.0, the output gains the line "fontScale:
                    // 1.0".
                    if (!Modifier.isStatic(field.getModifiers())) {
                        String fieldName = field.getName();
                        // The value is appended through its toString, so object fields such as the
                        // locale appear in their default string form and a null field appears as
                        // "null".
                        Object fieldValue = field.get(config);
                        sb.append(fieldName).append(": ").append(fieldValue);
                        sb.append('\n');
                    }
                } catch (IllegalArgumentException ex) {
                    // A failure on one field is logged and the loop moves on to the next field, so
                    // one unreadable field does not drop the others from the result.
                    BLog.e("Failed to inspect device configuration: " + config, ex);
                } catch (IllegalAccessException ex) {
                    BLog.e("Failed to inspect device configuration: " + config, ex);
                }
            }
        } catch (RuntimeException expected) {}
        // Returns whatever was appended before any swallowed RuntimeException. An empty string
        // means no field could be read or the configuration could not be obtained.
        return sb.toString();
    }

    /**
     * Reads each listed settings name as a raw string from Settings.System and stores it under its
     * label. Settings.System.getString returns null for a name that has no stored value. HashMap
     * accepts null values, so such a label still appears in the result, paired with "null".
     */
    public static String getSystemSetting(Context context) {
        // All lookups go through this one resolver, so every value comes from the settings
        // provider that the given Context can reach.
        ContentResolver cr = context.getContentResolver();
        // A HashMap keeps no insertion order, so labels in the returned string appear in hash
        // order, not in the order they are put here. Each label is used once, so no lookup
        // overwrites another.
        Map<String, String> map = new HashMap<String, String>();
        // Every entry repeats the same pattern: the first argument is the label that appears in
        // the output and the second is the name looked up in the settings provider. To add a
        // setting, add one more put with a new, unique label.
        map.put("ACCELEROMETER_ROTATION",
                Settings.System.getString(cr, "accelerometer_rotation"));
        map.put("ADB_ENABLED", Settings.System.getString(cr, "adb_enabled"));
        map.put("AIRPLANE_MODE_ON", Settings.System.getString(cr, "airplane_mode_on"));
        map.put("AIRPLANE_MODE_RADIOS",
                Settings.System.getString(cr, "airplane_mode_radios"));
        map.put("ALARM_ALERT", Settings.System.getString(cr, "alarm_alert"));
        map.put("ALWAYS_FINISH_ACTIVITIES", Settings.System.getString(cr, "always_finish_activities"));
        // Each put stores the string exactly as the provider returns it, with no parsing or
        // validation. Numeric, boolean-like and text settings all arrive as plain strings.
        map.put("ANDROID_ID", Settings.System.getString(cr, "android_id"));
        map.put("APPEND_FOR_LAST_AUDIBLE", Settings.System.getString(cr, "_last_audible"));
        map.put("AUTO_TIME", Settings.System.getString(cr, "auto_time"));
        map.put("AUTO_TIME_ZONE", Settings.System.getString(cr, "auto_time_zone"));
        map.put("BLUETOOTH_DISCOVERABILITY", Settings.System.getString(cr, "bluetooth_discoverability"));
        map.put("BLUETOOTH_DISCOVERABILITY_TIMEOUT", Settings.System.getString(cr, "bluetooth_discoverability_timeout"));
        map.put("BLUETOOTH_ON", Settings.System.getString(cr, "bluetooth_on"));
        map.put("DATA_ROAMING", Settings.System.getString(cr, "data_roaming"));
        map.put("DATE_FORMAT", Settings.System.getString(cr, "date_format"));
        map.put("DEBUG_APP", Settings.System.getString(cr, "debug_app"));
        map.put("DEVICE_PROVISIONED", Settings.System.getString(cr, "device_provisioned"));
        map.put("DIM_SCREEN", Settings.System.getString(cr, "dim_screen"));
        map.put("DTMF_TONE_WHEN_DIALING", Settings.System.getString(cr, "dtmf_tone"));
        map.put("END_BUTTON_BEHAVIOR", Settings.System.getString(cr, "end_button_behavior"));
        map.put("FONT_SCALE", Settings.System.getString(cr, "font_scale"));
        map.put("HAPTIC_FEEDBACK_ENABLED",
                Settings.System.getString(cr, "haptic_feedback_enabled"));
        // Values for proxy, network and static addressing settings are passed through unchanged,
        // so the returned string can carry host or address text as the device stores it.
        map.put("HTTP_PROXY",
                Settings.System.getString(cr, "http_proxy"));
        map.put("INSTALL_NON_MARKET_APPS",
                Settings.System.getString(cr, "install_non_market_apps"));
        map.put("LOCATION_PROVIDERS_ALLOWED",
                Settings.System.getString(cr, "location_providers_allowed"));
        map.put("LOCK_PATTERN_ENABLED",
                Settings.System.getString(cr, "lock_pattern_autolock"));
        map.put("LOCK_PATTERN_TACTILE_FEEDBACK_ENABLED",
                Settings.System.getString(cr, "lock_pattern_tactile_feedback_enabled"));
        map.put("LOCK_PATTERN_VISIBLE",
                Settings.System.getString(cr, "lock_pattern_visible_pattern"));
        map.put("LOGGING_ID", Settings.System.getString(cr, "logging_id"));
        map.put("MODE_RINGER", Settings.System.getString(cr, "mode_ringer"));
        map.put("MODE_RINGER_STREAMS_AFFECTED", Settings.System.getString(cr, "mode_ringer_streams_affected"));
        map.put("MUTE_STREAMS_AFFECTED", Settings.System.getString(cr, "mute_streams_affected"));
        map.put("NETWORK_PREFERENCE", Settings.System.getString(cr, "network_preference"));
        map.put("NEXT_ALARM_FORMATTED", Settings.System.getString(cr, "next_alarm_formatted"));
        map.put("NOTIFICATION_SOUND", Settings.System.getString(cr, "notification_sound"));
        map.put("PARENTAL_CONTROL_ENABLED", Settings.System.getString(cr, "parental_control_enabled"));
        map.put("PARENTAL_CONTROL_LAST_UPDATE", Settings.System.getString(cr, "parental_control_last_update"));
        map.put("PARENTAL_CONTROL_REDIRECT_URL", Settings.System.getString(cr, "parental_control_redirect_url"));
        map.put("RADIO_BLUETOOTH",
                Settings.System.getString(cr, "bluetooth"));
        map.put("RADIO_CELL",
                Settings.System.getString(cr, "cell"));
        map.put("RADIO_WIFI",
                Settings.System.getString(cr, "wifi"));
        map.put("RINGTONE",
                Settings.System.getString(cr, "ringtone"));
        map.put("SCREEN_BRIGHTNESS",
                Settings.System.getString(cr, "screen_brightness"));
        map.put("SCREEN_BRIGHTNESS_MODE",
                Settings.System.getString(cr, "screen_brightness_mode"));
        // The looked-up name is taken literally. Whatever string the provider holds under that
        // name, or null, is stored under this label.
        map.put("SCREEN_BRIGHTNESS_MODE_AUTOMATIC",
                Settings.System.getString(cr, "1"));
        map.put("SCREEN_BRIGHTNESS_MODE_MANUAL",
                Settings.System.getString(cr, "0"));
        map.put("SCREEN_OFF_TIMEOUT",
                Settings.System.getString(cr, "screen_off_timeout"));
        map.put("SETTINGS_CLASSNAME",
                Settings.System.getString(cr, "settings_classname"));
        map.put("SETUP_WIZARD_HAS_RUN",
                Settings.System.getString(cr, "setup_wizard_has_run"));
        map.put("SHOW_GTALK_SERVICE_STATUS",
                Settings.System.getString(cr, "SHOW_GTALK_SERVICE_STATUS"));
        map.put("SHOW_PROCESSES",
                Settings.System.getString(cr, "show_processes"));
        map.put("SHOW_WEB_SUGGESTIONS",
                Settings.System.getString(cr, "show_web_suggestions"));
        map.put("SOUND_EFFECTS_ENABLED",
                Settings.System.getString(cr, "sound_effects_enabled"));
        map.put("STAY_ON_WHILE_PLUGGED_IN",
                Settings.System.getString(cr, "stay_on_while_plugged_in"));
        map.put("SYS_PROP_SETTING_VERSION",
                Settings.System.getString(cr, "sys.settings_system_version"));
        map.put("TEXT_AUTO_CAPS",
                Settings.System.getString(cr, "auto_caps"));
        map.put("TEXT_AUTO_PUNCTUATE",
                Settings.System.getString(cr, "auto_punctuate"));
        map.put("TEXT_AUTO_REPLACE",
                Settings.System.getString(cr, "auto_replace"));
        map.put("TEXT_SHOW_PASSWORD",
                Settings.System.getString(cr, "show_password"));
        map.put("TIME_12_24", Settings.System.getString(cr, "time_12_24"));
        map.put("TRANSITION_ANIMATION_SCALE",
                Settings.System.getString(cr, "transition_animation_scale"));
        map.put("USB_MASS_STORAGE_ENABLED",
                Settings.System.getString(cr, "usb_mass_storage_enabled"));
        map.put("USER_ROTATION",
                Settings.System.getString(cr, "user_rotation"));
        map.put("USE_GOOGLE_MAIL",
                Settings.System.getString(cr, "use_google_mail"));
        map.put("VIBRATE_ON",
                Settings.System.getString(cr, "vibrate_on"));
        // The volume entries hold the per-stream levels exactly as the settings provider stores
        // them. A stream with no stored value shows as "null".
        map.put("VOLUME_ALARM",
                Settings.System.getString(cr, "volume_alarm"));
        map.put("VOLUME_BLUETOOTH_SCO",
                Settings.System.getString(cr, "volume_bluetooth_sco"));
        map.put("VOLUME_MUSIC",
                Settings.System.getString(cr, "volume_music"));
        map.put("VOLUME_NOTIFICATION",
                Settings.System.getString(cr, "volume_notification"));
        map.put("VOLUME_RING",
                Settings.System.getString(cr, "volume_ring"));
        map.put("VOLUME_SYSTEM",
                Settings.System.getString(cr, "volume_system"));
        map.put("VOLUME_VOICE",
                Settings.System.getString(cr, "volume_voice"));
        map.put("WAIT_FOR_DEBUGGER",
                Settings.System.getString(cr, "wait_for_debugger"));
        map.put("WALLPAPER_ACTIVITY",
                Settings.System.getString(cr, "wallpaper_activity"));
        map.put("WIFI_MAX_DHCP_RETRY_COUNT",
                Settings.System.getString(cr, "wifi_max_dhcp_retry_count"));
        map.put("WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS",
                Settings.System.getString(cr, "wifi_mobile_data_transition_wakelock_timeout_ms"));
        map.put("WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON",
                Settings.System.getString(cr, "wifi_networks_available_notification_on"));
        map.put("WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY",
                Settings.System.getString(cr, "wifi_networks_available_repeat_delay"));
        map.put("WIFI_NUM_OPEN_NETWORKS_KEPT",
                Settings.System.getString(cr, "wifi_num_open_networks_kept"));
        map.put("WIFI_ON",
                Settings.System.getString(cr, "wifi_on"));
        map.put("WIFI_SLEEP_POLICY",
                Settings.System.getString(cr, "wifi_sleep_policy"));
        // The static addressing entries are stored as text. An unset entry appears as "null" in
        // the result.
        map.put("WIFI_STATIC_DNS1",
                Settings.System.getString(cr, "wifi_static_dns1"));
        map.put("WIFI_STATIC_DNS2",
                Settings.System.getString(cr, "wifi_static_dns2"));
        map.put("WIFI_STATIC_GATEWAY",
                Settings.System.getString(cr, "wifi_static_gateway"));
        map.put("WIFI_STATIC_IP",
                Settings.System.getString(cr, "wifi_static_ip"));
        map.put("WIFI_STATIC_NETMASK",
                Settings.System.getString(cr, "wifi_static_netmask"));
        map.put("WIFI_USE_STATIC_IP",
                Settings.System.getString(cr, "wifi_use_static_ip"));
        // The Wi-Fi watchdog entries follow the same lookup pattern. Any name the provider does
        // not hold yields null, and that null is kept in the map.
        map.put("WIFI_WATCHDOG_ACCEPTABLE_PACKET_LOSS_PERCENTAGE",
                Settings.System.getString(cr, "wifi_watchdog_acceptable_packet_loss_percentage"));
        map.put("WIFI_WATCHDOG_AP_COUNT",
                Settings.System.getString(cr, "wifi_watchdog_ap_count"));
        map.put("WIFI_WATCHDOG_BACKGROUND_CHECK_DELAY_MS",
                Settings.System.getString(cr, "wifi_watchdog_background_check_delay_ms"));
        map.put("WIFI_WATCHDOG_BACKGROUND_CHECK_ENABLED",
                Settings.System.getString(cr, "wifi_watchdog_background_check_enabled"));
        map.put("WIFI_WATCHDOG_BACKGROUND_CHECK_TIMEOUT_MS",
                Settings.System.getString(cr, "wifi_watchdog_background_check_timeout_ms"));
        map.put("WIFI_WATCHDOG_INITIAL_IGNORED_PING_COUNT",
                Settings.System.getString(cr, "wifi_watchdog_initial_ignored_ping_count"));
        map.put("WIFI_WATCHDOG_MAX_AP_CHECKS",
                Settings.System.getString(cr, "wifi_watchdog_max_ap_checks"));
        map.put("WIFI_WATCHDOG_ON",
                Settings.System.getString(cr, "wifi_watchdog_on"));
        map.put("WIFI_WATCHDOG_PING_COUNT",
                Settings.System.getString(cr, "wifi_watchdog_ping_count"));
        map.put("WIFI_WATCHDOG_PING_DELAY_MS",
                Settings.System.getString(cr, "wifi_watchdog_ping_delay_ms"));
        map.put("WIFI_WATCHDOG_PING_TIMEOUT_MS",
                Settings.System.getString(cr, "wifi_watchdog_ping_timeout_ms"));
        map.put("WINDOW_ANIMATION_SCALE",
                Settings.System.getString(cr, "window_animation_scale"));

        // Concatenating with an empty string gives the same text as map.toString, in the form
        // "{LABEL_A=value, LABEL_B=null}", in HashMap order.
        return "" + map.toString();
    }
}

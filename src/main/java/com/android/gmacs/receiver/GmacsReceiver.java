/*
 * Schedules a repeating wake-up alarm and receives its broadcasts. onReceive stores the context,
 * then on boot completion or the start-alarm action calls startAlarm, which builds a broadcast
 * PendingIntent for the alarm action and registers it with AlarmManager. The alarm fires first six
 * minutes from now and then every six minutes. When that alarm action arrives, the receiver only
 * logs it.
 */
package com.android.gmacs.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;

import com.obroria.core.util.Logger;

/**
 * @description:启动并接收定时闹钟广播的接收者
 */
public class GmacsReceiver extends BroadcastReceiver {
    private final String tag = this.getClass().getSimpleName();
    /**
     * Static, so it is shared across receiver instances; each startAlarm replaces it, and
     * FLAG_CANCEL_CURRENT cancels the earlier matching PendingIntent first.
     */
    private static PendingIntent alarmIntent;
    private static AlarmManager alarmManager;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be set before startAlarm, which reads it for the PendingIntent and the system
        // service lookup.
        this.context = context;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // start alarmManager after boot
            startAlarm();
        } else if (action.equals("com.android.gmacs.action.START_ALARM")) {
            startAlarm();
        }else if (action.equals("com.android.gmacs.action.ALARM_OPEN_SOCKET")){
            Logger.debug(tag,"----------alarm");
        }
    }

    private void startAlarm() {
        Intent intent = new Intent("com.android.gmacs.action.ALARM_OPEN_SOCKET");
        Logger.debug(tag,"----------startAlarmIntent");
        Time time = new Time();
        // 1000 * 60 * 6 = 360000 ms, so the first trigger is six minutes from now; the same value
        // is the repeat interval below.
        time.set(System.currentTimeMillis() +1000 * 60 * 6);
        long triggerAtMillis = time.toMillis(true);
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, 1000 * 60 * 6, alarmIntent);
    }
}

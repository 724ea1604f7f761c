/*
 * Builds a status record of device, app and SDK fields, stores it as JSON, then reads the stored
 * record file back and sends it. Each call puts a new map in mStatusRecord, so only the latest
 * record is held.
 */
package com.oblalor.gatsdk.backend;

import android.content.Context;

import com.oblalor.gatsdk.GatSDKConfig;
import com.oblalor.gatsdk.collector.ActivityCollector;
import com.oblalor.gatsdk.collector.ChannelCollector;
import com.oblalor.gatsdk.collector.DeviceCollector;
import com.oblalor.gatsdk.collector.LocaleCollector;
import com.oblalor.gatsdk.collector.PackageCollector;
import com.oblalor.gatsdk.record.RecordStorage;
import com.oblalor.gatsdk.sender.HttpSender;
import com.oblalor.gatsdk.util.BLog;
import com.oblalor.gatsdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SyncStrategy {
	private static Map<String, Object> mStatusRecord;
	private static long lastSyncTime = 0;


	public static void sync(Context context) {
        mStatusRecord = new HashMap<String, Object>();

        // A fresh random id is made per call, so each sync carries its own syncid.
        mStatusRecord.put("syncid", UUID.randomUUID().toString()); //uuid
        mStatusRecord.put("deviceId", DeviceCollector.getDeviceID(context));
        // Milliseconds since the epoch, taken when the record is built.
        mStatusRecord.put("date", System.currentTimeMillis());
        mStatusRecord.put("sdkVN", "1.0.2");
        mStatusRecord.put("appKey", GatSDKConfig.APP_KEY);
        mStatusRecord.put("appState", GatSDKConfig.APP_STATE);
        BLog.i("active  appState=" + GatSDKConfig.APP_STATE);
        mStatusRecord.put("brand", android.os.Build.BRAND);
        mStatusRecord.put("osVN", android.os.Build.VERSION.RELEASE);
        mStatusRecord.put("locale", LocaleCollector.getLanguageAndCountry());
        mStatusRecord.put("model", android.os.Build.MODEL);
        mStatusRecord.put("osVc", CommonUtil.getAPILevel()); // api level
        mStatusRecord.put("pkgName", PackageCollector.getPkgName());
        mStatusRecord.put("curPage", ActivityCollector.getCurPage());
        mStatusRecord.put("appVn", PackageCollector.getVN());
        mStatusRecord.put("openNum", ActivityCollector.getOpenNum());
        mStatusRecord.put("channel", ChannelCollector.getChannel(context));


        try {
            // The send uses the content read back from the file named gat_statis_temp, not the
            // JSON string built here.
            RecordStorage.storeStatisRecord(context, RecordStorage.mapRecord2JSON(mStatusRecord));
            HttpSender.sendSyncRecord(RecordStorage.readSyncRecordFile(context,
                    "gat_statis_temp"));
            try {
                // Holds the backend thread for 3 s after each send; an interrupt here is caught
                // locally and only shortens the pause.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
           // Reached when storing, reading or sending throws; the pass ends with only a stack
           // trace and the next pass builds a new record.
           e.printStackTrace();
        }

    }
}

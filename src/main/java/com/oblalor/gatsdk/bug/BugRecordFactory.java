/*
 * Builds the map that becomes one bug record. It holds the caller's report fields plus a snapshot
 * of device, OS, network, CPU, memory, process, storage, app, page history, logcat and
 * configuration data. BugHandler serializes it with RecordStorage.mapRecord2JSON, so the keys here
 * become the record's field names.
 */
package com.oblalor.gatsdk.bug;

import android.content.Context;

import com.oblalor.gatsdk.GatSDKConfig;
import com.oblalor.gatsdk.collector.ActivityCollector;
import com.oblalor.gatsdk.collector.CPUCollector;
import com.oblalor.gatsdk.collector.ConfigurationCollector;
import com.oblalor.gatsdk.collector.DeviceCollector;
import com.oblalor.gatsdk.collector.LocaleCollector;
import com.oblalor.gatsdk.collector.LogcatCollector;
import com.oblalor.gatsdk.collector.MemoryCollector;
import com.oblalor.gatsdk.collector.NetworkCollector;
import com.oblalor.gatsdk.collector.PackageCollector;
import com.oblalor.gatsdk.collector.ProcessCollector;
import com.oblalor.gatsdk.collector.StorageCollector;
import com.oblalor.gatsdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BugRecordFactory {

	public static Map<String, Object> createBugRecord(Context context,String uid,String bugType,String bugModule,String bugDescription,boolean withScreenshot) {			
		Map<String, Object> map = new HashMap<String, Object>();
		// The screenshot key is always present; without a screenshot it holds an empty byte array
		// rather than being left out.
		if(withScreenshot){
			byte[] screenshot = ActivityCollector.getScreenshot();
			map.put("screenshot", screenshot);
		}
		else{
			map.put("screenshot", new byte[0]);
		}
		// A new random id is made per call, so each record carries its own bugRecordId.
		map.put("bugRecordId", UUID.randomUUID().toString());
		map.put("uid", uid);
		map.put("gatSDKVN", "1.0.2");
		map.put("appKey", GatSDKConfig.APP_KEY);
		// Device clock in milliseconds since the epoch, taken at build time.
		map.put("phoneTime", System.currentTimeMillis());
		
		map.put("model", android.os.Build.MODEL);
		map.put("brand", android.os.Build.BRAND);
		map.put("os", "Android");
		map.put("osVN", android.os.Build.VERSION.RELEASE);
		map.put("osVC", CommonUtil.getAPILevel()); // api level
		map.put("locale", LocaleCollector.getLanguageAndCountry());
		map.put("deviceInfo", DeviceCollector.getDeviceFeatures(context));
		// Network keys are added only when the app holds ACCESS_NETWORK_STATE; otherwise netType
		// and networkInfo are absent from the record.
		if (CommonUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			map.put("netType", NetworkCollector.getNetworkType(context));
			map.put("networkInfo", NetworkCollector.getNetworkInfo(context));
		}
		
		
		map.put("sysCPUStat", CPUCollector.getCPUStat());
		map.put("myAppCPUStat", CPUCollector.getMyAppCPUStat());
		map.put("sysMemInfo", MemoryCollector.getSysMemInfo());
		map.put("myAppMemInfo", MemoryCollector.getMemInfo());
		map.put("allProcessInfo", ProcessCollector.getAllProcessInfo());

		map.put("internalStorageInfo", StorageCollector.getInternalStorageInfo());

		map.put("pkgName", PackageCollector.getPkgName());
		map.put("appLabel", PackageCollector.getAppLabel());
		map.put("appVN", PackageCollector.getVN());
		map.put("appVC", PackageCollector.getVC());
		map.put("curPage", ActivityCollector.getCurPage());
		map.put("startupTime", ActivityCollector.getStartupTime());

        map.put("pageHistory", ActivityCollector.getPageHistory());
        map.put("logcat", LogcatCollector.getLogcat());
        map.put("appCurConfig", ConfigurationCollector.getConfigInfo(context));
        
        // The caller's values go in as given, null included, under the key names as written,
        // bugDiscription among them.
        map.put("bugType",bugType);
        map.put("bugModule",bugModule);
        map.put("bugDiscription",bugDescription);       

		return map;
	}


}

/*
 * Handles launch events from the bus: it answers the ready check, fetches the startup config,
 * resolves a device id and requests the start image. Config results come back through
 * ConfigCallback, which calls the package-private save and load methods here to write rows of the
 * Option table. Each row is keyed by filterName and holds its content as text. The device id is
 * cached in a hidden JSON file on external storage, with one entry per environment; readCachedIid
 * reads it, and writeCachedIid writes it once DeviceIdCallback receives a new id.
 */
package com.obroria.android.business.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.obroria.android.WuMiApplication;
import com.obroria.android.business.model.LaunchEvents;
import com.obroria.android.business.parser.AppUpdateParser;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.config.DbManager;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.model.UpgradeInfo;
import com.obroria.core.request.DownloadResult;
import com.obroria.core.request.RequestRunner;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.DeviceInfo;
import com.obroria.core.util.FileUtils;
import com.obroria.core.util.Logger;
import com.obroria.core.util.StreamUtil;
import com.obroria.core.util.TextCodec;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class ConfigManager extends BusSubscriber {
    private static ConfigManager _instance;
    // Hidden file in external storage that keeps the device id per environment
    private static final String configFileName = "." + TextCodec.md5(AppContext.packageName);

    public static ConfigManager getInstance() {
        if (_instance == null) {
            _instance = new ConfigManager();
        }
        return _instance;
    }

    private ConfigManager() {
    }

    /**
     * Replies at once with a ReadyCheckReply and runs no check of its own.
     */
    public void onEventBackgroundThread(LaunchEvents.ReadyCheckRequest event) {
        EventBus.getDefault().post(new LaunchEvents.ReadyCheckReply());
    }

    /**
     * greenrobot EventBus calls onEventBackgroundThread handlers on a background thread, so the
     * requests and file access in these handlers run off the main thread.
     */
    public void onEventBackgroundThread(LaunchEvents.ConfigRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.configUrl);
        session.setMethod("POST");
        session.setCallback(new ConfigCallback(this));
        RequestRunner.getInstance().enqueue(session);
    }

    /**
     * A cached id for the current environment skips the server round trip, and DeviceIdReady
     * is posted in both branches.
     */
    public void onEventBackgroundThread(LaunchEvents.DeviceIdRequest event) {
        String iid = readCachedIid();
        if (iid != null) {
            UserSession.deviceId = iid;
            EventBus.getDefault().post(new LaunchEvents.DeviceIdReady());
        } else {
            // With no cached id, the available hardware identifiers are sent so the server can
            // issue one. Each empty or null identifier is left out, so the request may carry none
            // of them.
            final UserSession session = new UserSession();
            session.setUrl(ApiUrls.generateIdUrl);
            session.setMethod("POST");
            String imei = DeviceInfo.getDeviceId();
            String android_id = DeviceInfo.getAndroidId();
            String mac = DeviceInfo.getWifiMacAddress();
            String bt_mac = DeviceInfo.getBluetoothAddress();
            if (!TextUtils.isEmpty(imei)) {
                session.addParam("imei", imei);
            }
            if (!TextUtils.isEmpty(android_id)) {
                session.addParam("android_id", android_id);
            }
            if (!TextUtils.isEmpty(mac)) {
                session.addParam("wlan_mac", mac);
            }
            if (!TextUtils.isEmpty(bt_mac)) {
                session.addParam("bt_mac", bt_mac);
            }
            session.setCallback(new DeviceIdCallback(this));
            session.send();
        }
    }

    public void onEventBackgroundThread(LaunchEvents.StartImageRequest event) {
        final UserSession session = new UserSession();
        session.setUrl(ApiUrls.startImageUrl);
        session.setMethod("POST");
        session.setCallback(new StartImageCallback(this));
        session.send();
    }

    void applyWxLoginFlag(JSONObject json) {
        // optString returns "" for a missing key, so an absent flag sets wxLoginOff to false. Only
        // the exact string "1" sets it to true.
        String wxlogin = json.optString("off_wx_login");
        WuMiApplication.wxLoginOff = wxlogin.equals("1");
    }

    /**
     * Stores the whole config response under "upgreade" and posts UpgradeAvailable when the
     * parsed nickname differs from the running version name.
     */
    void saveUpgradeOption(JSONObject json) {
        DbManager.Option o;
        // Reuses an existing "upgreade" row so that only one is kept; if the query returns
        // several, the first one is taken.
        List<DbManager.Option> options = DbManager.get().query("SELECT * FROM Option WHERE filterName='" + "upgreade" + "'", DbManager.Option.class);
        if (options == null || options.size() <= 0) {
            o = new DbManager.Option();
            o.filterName = "upgreade";
        } else {
            o = options.get(0);
        }
        o.content = json.toString();
        // An _id of 0 marks a row not yet stored, so it is inserted. A row read back from the
        // table is updated in place.
        if (o._id == 0) {
            DbManager.get().insert(o);
        } else {
            DbManager.get().update(o);
        }

        UpgradeInfo info = AppUpdateParser.fromJson(json);
        // Any difference counts, so a server version lower than the running one also posts
        // UpgradeAvailable. A null version from the parser makes equals return false, so that
        // posts as well.
        if (!AppContext.versionName.equals(info.getVersion())) {
            // A sticky post keeps this event in EventBus, so a subscriber that registers after the
            // config arrives still receives it.
            LaunchEvents.UpgradeAvailable p = new LaunchEvents.UpgradeAvailable();
            p.upgrade = info;
            // Posted sticky, unlike the other events here.
            EventBus.getDefault().postSticky(p);
        }
    }

    /**
     * The content for each type comes from fetchOptionJson(type), a separate blocking request per
     * type, not from the passed object. When that fetch fails or returns empty text, the stored
     * row, if there is one, stays as it was.
     */
    final void loadOption(String type, JSONObject json) {
        Logger.debug("config", "handler: " + type);
        List<DbManager.Option> menus = DbManager.get().query("SELECT * FROM Option WHERE filterName='" + type + "'", DbManager.Option.class);
        DbManager.Option menu;
        if(menus != null && menus.size() > 0) {
            menu = menus.get(0);
        } else {
            menu = new DbManager.Option();
            menu.filterName = type;
        }
        String options = fetchOptionJson(type);
        if (!TextUtils.isEmpty(options)) {
            menu.content = options;
            if(menu._id == 0) {
                DbManager.get().insert(menu);
            } else {
                DbManager.get().update(menu);
            }
        }
    }

    /**
     * Stores one top-level string of the config response, using its key as filterName. The same
     * insert-or-update rule as the other rows applies.
     */
    final void saveOptionIfPresent(String option, JSONObject json) {
        String value = json.optString(option);
        if (!TextUtils.isEmpty(value)) {
            DbManager.Option o;
            List<DbManager.Option> options = DbManager.get().query("SELECT * FROM Option WHERE filterName='" + option + "'", DbManager.Option.class);
            if (options != null && options.size() > 0) {
                o = options.get(0);
            } else {
                o = new DbManager.Option();
                o.filterName = option;
            }
            o.content = value;
            if (o._id == 0) {
                DbManager.get().insert(o);
            } else {
                DbManager.get().update(o);
            }
        }
    }

    /**
     * Stores the value the same way as saveOptionIfPresent, then sets ApiUrls.uploadImagesUrl from
     * LocalOptions. That update happens only when a non-empty value was written.
     */
    final void saveOptionAndRefresh(String option, JSONObject json) {
        String value = json.optString(option);
        if (!TextUtils.isEmpty(value)) {
            DbManager.Option o;
            List<DbManager.Option> options = DbManager.get().query("SELECT * FROM Option WHERE filterName='" + option + "'", DbManager.Option.class);
            if (options != null && options.size() > 0) {
                o = options.get(0);
            } else {
                o = new DbManager.Option();
                o.filterName = option;
            }
            o.content = value;
            if (o._id == 0) {
                DbManager.get().insert(o);
            } else {
                DbManager.get().update(o);
            }
            ApiUrls.uploadImagesUrl = LocalOptions.getUploadServer();
        }
    }

    /**
     * performRequest returns the result directly, so this blocks the calling thread until the body
     * is read. Any exception, such as a failed request, yields null.
     */
    private String fetchOptionJson(String type) {
        String options = null;
        try {
            final UserSession session = new UserSession();
            session.setUrl(ApiUrls.configUrl);
            session.addParam("type", type);
            session.setMethod("POST");
            DownloadResult result = RequestRunner.getInstance().performRequest(session);
            InputStream ins = result.getInputStream();
            options = StreamUtil.readStreamToString(ins);
            Logger.debug("config", type + " json: " + options);
        } catch(Exception ex) {
            ex.printStackTrace();
            options = null;
        }
        return options;
    }

    private String readCachedIid() {
        String iid = null;
        try {
            if (FileUtils.isExternalStorageMounted()) {
                File iidfile = new File(Environment.getExternalStorageDirectory(), configFileName);
                if (iidfile != null && iidfile.exists()) {
                    String content = StreamUtil.readFileToString(iidfile.getAbsolutePath());
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject json = new JSONObject(content);
                        // The file holds one object per environment name, each with an "iid"
                        // string, so ids for different environments do not overwrite each other.
                        JSONObject entry = json.optJSONObject(AppConfig.environment.name());
                        if (entry != null) {
                            // getString throws when the entry has no "iid". The exception is
                            // logged, null is returned, and the caller then asks the server for a
                            // new id.
                            iid = entry.getString("iid");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Read and parse errors are only logged, so the caller gets null and falls back to the
            // server request.
            Logger.logException("common", ex);
        }
        return iid;
    }

    void writeCachedIid(String iid) {
        try {
            if (FileUtils.isExternalStorageMounted()) {
                File iidfile = new File(Environment.getExternalStorageDirectory(), configFileName);
                String content = StreamUtil.readFileToString(iidfile.getAbsolutePath());
                JSONObject json;
                // Existing content is parsed and kept, so the entries of other environments
                // survive and only this environment's "iid" is replaced.
                if (!TextUtils.isEmpty(content)) {
                    json = new JSONObject(content);
                } else {
                    json = new JSONObject();
                }

                JSONObject entry = json.optJSONObject(AppConfig.environment.name());
                if (entry == null) {
                    entry = new JSONObject();
                    json.put(AppConfig.environment.name(), entry);
                }
                entry.put("iid", iid);
                StreamUtil.writeStringToFile(json.toString(), iidfile.getAbsolutePath());
            }
        } catch (Exception ex) {
            // Write failures are only logged; the id already set on UserSession is still used for
            // this run, but the file may not hold it.
            Logger.logException("common", ex);
        }
    }
}

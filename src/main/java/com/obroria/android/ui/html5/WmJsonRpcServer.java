/*
 * Answers JSON-RPC requests from web pages by running native actions through the activity held by
 * the DefaultJsonRpcServer base. triggerEvent dispatches on an event name to chat, greet, toast,
 * rent editing, statistics and share handlers; some of these need a logged-in user and otherwise
 * open the login screen. A detailShare event stores share data that more() later shows.
 * updateTitle posts a title change on the default EventBus, while getDeviceInfo, login and
 * getUserInfo return device, session and cached profile fields as JSON read from the static
 * UserSession fields.
 */
package com.obroria.android.ui.html5;

import android.content.ContentValues;

import com.obroria.android.business.callback.UserController;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.business.model.GreetEvents;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.location.GeoPoint;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.cache.ProfileCache;
import com.obroria.android.model.RentDetail;
import com.obroria.android.model.UserProfile;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.ui.dialog.ShareDialog;
import com.obroria.android.ui.html5.jsonrpc.DefaultJsonRpcServer;
import com.obroria.android.ui.html5.jsonrpc.JsonRpcRequest;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.NetworkUtils;
import com.obroria.core.util.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class WmJsonRpcServer extends DefaultJsonRpcServer {
    /**
     * H5触发事件:
     * name:事件名
     * data:附加的数据
     */
    public JSONObject triggerEvent(JsonRpcRequest request) {
        // The network check comes before the params are read, so when offline every event,
        // including toast, only shows the network toast and returns null.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToast(mActivity, "\u7f51\u7edc\u4f3c\u4e4e\u6709\u70b9\u95ee\u9898\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            return null;
        }
        JSONObject params = request.params;
        Logger.debug(getClass().getSimpleName(), String.valueOf(params));
        if (params == null) {
            return null;
        }

        // A missing name becomes an empty string and matches no branch. A missing data object
        // throws inside the try, the exception is caught, and the event is dropped.
        String name = params.optString("name");
        try {
            JSONObject data = params.getJSONObject("data");
            if ("chat".equals(name)) {
                // The tracking call runs whether or not the user is logged in. A logged-in user
                // gets a chat opened with a profile built from toUserId and nickname; anyone else
                // is sent to login.
                EventTracker.onEventNumber(78);
                if (UserController.isLoggedIn()) {
                    String toUserId = data.optString("toUserId");
                    String toNickname = data.optString("nickname");
                    UserProfile profile2 = new UserProfile();
                    profile2.setUserId(toUserId);
                    profile2.setNickname(toNickname);
                    GmacsHelper.openChat(mActivity, profile2);
                } else {
                    DensityUtil.openLogin(mActivity);
                }
            } else if ("greet".equals(name)) {
                // greet requires the hosting activity to be an Html5Activity, because the post id
                // and source are read from it. The built request is posted on the default EventBus
                // rather than sent from here.
                EventTracker.onEvent("detail_sharehouse");
                if (UserController.isLoggedIn()) {
                    String toUserId = data.optString("toUserId");
                    String toNickname = data.optString("nickname");
                    String rentId = data.optString("rentId");
                    String toAvatar = data.optString("avatar");
                    String postId = ((Html5Activity)mActivity).getPostId();
                    String from = ((Html5Activity)mActivity).getFrom();
                    GreetEvents.GreetRequest searchHistory = new GreetEvents.GreetRequest();
                    searchHistory.postId = postId;
                    searchHistory.toNickname = toNickname;
                    searchHistory.toAvatar = toAvatar;
                    searchHistory.rentId = rentId;
                    searchHistory.toUserId = toUserId;
                    searchHistory.from = from;
                    EventBus.getDefault().post(searchHistory);
                } else {
                    EventTracker.onEventNumber(15);
                    DensityUtil.openLogin(mActivity);
                }
            }else if ("toast".equals(name)) {
                String message = data.optString("message");
                ToastUtil.showToast(mActivity, message);
            } else if ("editRent".equals(name)) {
                // type decides the target screen: has_house opens leaseActivity with originate 1,
                // no_house opens findRoomActivity with originate 2, and any other value navigates
                // nowhere. info is required and is passed as its JSON text under editRelease.
                String type = data.optString("type");
                // 如果是has_house，则发布方式：1
                // 如果是no_house，则发布方式：2
                JSONObject info = data.getJSONObject("info");
                ContentValues cv = new ContentValues();
                cv.put("editRelease", info.toString());
                cv.put("isEdit", true);
                if(type.equals("has_house")){
                    cv.put("originate","1");
                    Navigator.navigate(mActivity, "leaseActivity", cv, Html5Activity.REQUEST_FOR_EDIT);
                }else if(type.equals("no_house")){
                    cv.put("originate","2");
                    Navigator.navigate(mActivity, "findRoomActivity", cv, Html5Activity.REQUEST_FOR_EDIT);
                }
            } else if ("statistics".equals(name)) {
                // getString makes event_id required; without it the JSONException is caught and
                // nothing is tracked.
                String eventId = data.getString("event_id");
                EventTracker.onEvent(eventId);
            }else if ("rentsource".equals(name)) {
                // 忽略
            }else if ("share".equals(name)) {
                // share shows a dialog at once with its share buttons hidden, while detailShare
                // only stores the info for more().
                RentDetail.ShareInfo info = RentDetail.ShareInfo.fromJson(data);
                ShareDialog dialog = new ShareDialog(mActivity, info);
                dialog.hideShareButtons();
                dialog.show();
            }else if ("detailShare".equals(name)) {
                // Replaces any share info stored earlier, so the latest detailShare event wins.
                shareData = RentDetail.ShareInfo.fromJson(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Always returns null; no branch sends a result back to the page.
        return null;
    }
    /**
     * Set by detailShare events and read by more(); null until the first such event arrives.
     */
    RentDetail.ShareInfo shareData;
    /**
     * Shows the full share dialog for the stored info, or does nothing when no detailShare event
     * has arrived yet.
     */
    public void more(){
        if(shareData != null) {
            ShareDialog dialog = new ShareDialog(mActivity, shareData);
            dialog.show();
        }
    }
    /**
     * "method":"updateTitle",
     * "params":{
     * "text":标题
     * }
     */
    public JSONObject updateTitle(JsonRpcRequest request) {
        JSONObject params = request.params;
        if (params == null) {
            return null;
        }
        String text = params.optString("text");
        // Empty or missing text posts nothing, so the current title stays.
        if (!StringUtils.isEmpty(text)) {
            RentModels.PageTitle owner = new RentModels.PageTitle();
            owner.title = text;
            EventBus.getDefault().post(owner);
        }
        return null;
    }

    /**
     * "method":"getDeviceInfo"
     * "result": {
     * "App-Version", "Platform", "Agency", "Token",
     * "Device-Id", "City-Id", "Lng", "Lat"
     * }
     */
    public JSONObject getDeviceInfo(JsonRpcRequest request) {
        // Version, platform, agency, token and device id are always put, while City-Id, Lng and
        // Lat appear only when a last location is known. If a put throws, the fields added so far
        // are still returned.
        JSONObject result = new JSONObject();
        try {
            result.put("App-Version", AppContext.versionName);
            result.put("Platform", "Android");
            result.put("Agency", AppConfig.apkChannel);
            result.put("Token", UserSession.token);
            result.put("Device-Id", UserSession.deviceId);
            GeoPoint geoPoint = LocationManager.getInstance().getLastLocation();
            if (geoPoint != null) {
                result.put("City-Id", geoPoint.getCityId());
                result.put("Lng", geoPoint.getLng());
                result.put("Lat", geoPoint.getLat());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询登录信息，未登录时打开登录页
     *
     * "method":"login"
     * "result": {
     * "user_id", "nickname", "avatar", "token"
     * }
     */
    public JSONObject login(JsonRpcRequest request) {
        JSONObject result = new JSONObject();
        // When no profile is cached for the session user id, a tracking event is sent, the login
        // screen opens, and an empty object, not null, is returned.
        UserProfile userProfile2 = new ProfileCache(UserSession.userId).loadProfile();
        if (userProfile2 != null) {
            try {
                result.put("nickname", userProfile2.getNickname());
                result.put("user_id", userProfile2.getUserId());
                result.put("avatar", userProfile2.getAvatar());
                // token is included only in this result, not in getUserInfo.
                result.put("token", UserSession.token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            EventTracker.onEventNumber(17);
            DensityUtil.openLogin(mActivity);
        }
        return result;
    }

    /**
     * 方法名：getUserInfo
     * result：{
     * user_id     用户id
     * avatar      头像
     * nickname    昵称
     * }
     */
    public JSONObject getUserInfo(JsonRpcRequest request) {
        JSONObject result = new JSONObject();
        // Unlike login, a missing profile opens no screen and simply returns an empty object.
        UserProfile userProfile2 = new ProfileCache(UserSession.userId).loadProfile();
        if (userProfile2 != null) {
            try {
                result.put("nickname", userProfile2.getNickname());
                result.put("user_id", userProfile2.getUserId());
                result.put("avatar", userProfile2.getAvatar());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

// Stands in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi) and the WeChat app it
// talks to. WeChat counts as installed when the package com.tencent.mm is (a test or the launcher
// installs it). Its signed-in user is this device's WeChat account: an openid made once and kept
// in the stand-in's own preferences. A sign-in request (SendAuth.Req) is answered as WeChat does,
// by starting the app's <package>.wxapi.WXEntryActivity with the answer in the intent; its code is
// "<openid>.<one-time nonce>", which the server stand-in exchanges for the openid. handleIntent
// reads such an answer back and hands it to the app's IWXAPIEventHandler. A share
// (SendMessageToWX.Req) is handed to WeChat by an intent carrying its values.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String COMMAND_TYPE = "_wxapi_command_type";
    static final String ERR_CODE = "_wxapi_baseresp_errcode";
    static final String TRANSACTION = "_wxapi_baseresp_transaction";
    static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
    static final String AUTH_STATE = "_wxapi_sendauth_resp_state";
    static final String ACTION_SHARE = "com.tencent.mm.action.SHARE";

    /**
     * checkSignature is ignored here, unlike the WeChat SDK, which then checks the installed
     * WeChat app's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChatApi(context.getApplicationContext(), appId);
    }

    static class WeChatApi implements IWXAPI {
        private final Context context;
        private String appId;

        WeChatApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled() || appId == null) {
                return false;
            }
            // The answer comes at once and WeChat never opens, unlike the WeChat SDK, which hands
            // the request to the WeChat app.
            if (req instanceof SendAuth.Req) {
                Intent answer = new Intent();
                answer.setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXEntryActivity"));
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                answer.putExtra(COMMAND_TYPE, SendAuth.TYPE);
                answer.putExtra(ERR_CODE, 0);
                answer.putExtra(TRANSACTION, req.transaction);
                answer.putExtra(AUTH_CODE, openId() + "." + UUID.randomUUID().toString().replace("-", ""));
                answer.putExtra(AUTH_STATE, ((SendAuth.Req) req).state);
                context.startActivity(answer);
            } else if (req instanceof SendMessageToWX.Req) {
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                context.startActivity(new Intent(ACTION_SHARE).setPackage(WECHAT_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", appId).putExtra("transaction", req.transaction).putExtra("scene", share.scene)
                        .putExtra("title", share.message.title).putExtra("description", share.message.description)
                        .putExtra("thumbData", share.message.thumbData).putExtra("webpageUrl", share.message.mediaObject.webpageUrl));
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(COMMAND_TYPE, 0) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(ERR_CODE, 0);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            resp.code = intent.getStringExtra(AUTH_CODE);
            resp.state = intent.getStringExtra(AUTH_STATE);
            handler.onResp(resp);
            return true;
        }

        /** The openid of this device's WeChat user (for this app). */
        private String openId() {
            SharedPreferences prefs = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
            String id = prefs.getString("openid", null);
            if (id == null) {
                id = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                prefs.edit().putString("openid", id).commit();
            }
            return id;
        }
    }
}

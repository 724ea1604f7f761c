/*
 * Activity that runs the WeChat sign-in flow. onCreate registers it on the default EventBus,
 * creates and registers the WeChat API, shows the login popup layout and hands the launching
 * intent to the API, which calls back onReq or onResp. A successful auth response posts a
 * WechatLoginRequest carrying the code to EventBus. The outcome comes back as a WechatLoginResult
 * or WechatLoginFailed event, delivered to the onEventMainThread methods on the main thread. The
 * loadingDialog field is shared by the click listeners, the response path and those event
 * handlers.
 */
package com.obroria.wxapi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obroria.R;
import com.obroria.android.business.callback.UserController;
import com.obroria.android.business.model.AuthModels;
import com.obroria.android.business.model.RentModels;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.dialog.LoadingDialog;
import com.obroria.android.ui.view.LoadingLayout;
import com.obroria.core.util.Logger;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static String TAG = "wxentryActivity";
    /**
     * Package-private so LoginClickListener can send the auth request through it; set in onCreate.
     */
    IWXAPI wxApi;
    private View rootView;
    /**
     * Replaced on every showLoadingDialog call and null until the first one, which is why each
     * dismiss is guarded by a null check.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // A registration failure is printed and ignored, so the activity still opens, just
            // without EventBus delivery.
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The third argument turns on the SDK's signature check.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The layout must be set before bindClickListeners looks up login_btn and loginclose;
        // otherwise findViewById returns null and setOnClickListener throws.
        setContentView(R.layout.popwindow_nologin);
        bindClickListeners();
        // handleIntent inspects the launching intent and, when it carries a WeChat message, calls
        // onReq or onResp on this activity.
        wxApi.handleIntent(getIntent(), this);
        Logger.error("WXEntryActivity", "onCreate");
        initView();
    }

    private void initView() {
        rootView = findViewById(R.id.rootLayout);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Builds a fresh dialog on each call and overwrites the field, so a caller that wants to keep
     * a visible dialog must check isShowing first, as requestLoginWithCode does.
     */
    final void showLoadingDialog() {
        LoadingLayout loadingLayout = (LoadingLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_loading, null);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setBackgroundResource(R.color.colorHalfTranslucent);
        loadingDialog.setContentView(loadingLayout);
        loadingDialog.setGravity(Gravity.CENTER);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
        loadingLayout.setPageState(0);
        loadingDialog.show();
    }

    private void bindClickListeners() {
        findViewById(R.id.login_btn).setOnClickListener(new LoginClickListener(this));
        findViewById(R.id.loginclose).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it, handleIntent would process
        // the intent from onCreate again.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp arg0) {
        // Type 1 is the response to a SendAuth request, as the log line labels it. Any other
        // response type just finishes the activity.
        if (arg0.getType() == 1) {
            Logger.error("gettype", "COMMAND_SENDAUTH");

            // errCode 0 takes the success path. Any other code hides the dialog, shows the
            // errcode_deny text and leaves the activity open.
            switch (arg0.errCode) {
                case 0:
                    // Only auth responses reach this cast, so SendAuth.Resp holds.
                    SendAuth.Resp auth = (SendAuth.Resp) arg0;
                    requestLoginWithCode(auth.code);
                    break;
                default:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    CityCodeUtil.showToast(getString(R.string.errcode_deny));
            }
        } else {
            finish();
        }
    }

    /**
     * The result comes back as a WechatLoginResult or WechatLoginFailed event through EventBus.
     */
    private void requestLoginWithCode(String code) {
        AuthModels.WechatLoginRequest authCode = new AuthModels.WechatLoginRequest();
        authCode.code = code;
        // Keeps the dialog from the login click if it is still showing; otherwise it shows a new
        // one while the code is exchanged.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            showLoadingDialog();
        }
        EventBus.getDefault().post(authCode);
        Logger.error("code", "auth code received");
    }

    public void onEventMainThread(AuthModels.WechatLoginResult info) {
        // An isRegist other than "0" opens loginActivity with openid and refresh_token. "0" stores the
        // login data and returns RESULT_OK. Both paths dismiss the dialog and finish.
        if (!"0".equals(info.isRegist)) {
            ContentValues query = new ContentValues(2);
            query.put("openid", info.openid);
            query.put("refresh_token", info.refreshToken);
            // loginActivity receives the openid and refresh token as its query values.
            Navigator.navigate(this, "loginActivity", query);
        } else {
            saveLoginData(info.userId, info.token);
            CityCodeUtil.showToast(getString(R.string.text_loginsuccess));
            RentModels.ProfileRequest profileRequest = new RentModels.ProfileRequest();
            // Posted after saveLoginData has committed, so user_id and token are already stored
            // when the request goes out.
            EventBus.getDefault().post(profileRequest);
            // Only this branch sets RESULT_OK; the navigation branch leaves the default result.
            setResult(RESULT_OK);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    /**
     * Unlike WechatLoginResult, this leaves the activity open.
     */
    public void onEventMainThread(AuthModels.WechatLoginFailed response) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        CityCodeUtil.showToast(response.message);
    }

    @Override
    protected void onDestroy() {
        clearRootBackground();
        super.onDestroy();
        try{
            // Unregister failures are printed and ignored, the same way as registration in
            // onCreate.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the root view's background and then requests a garbage collection; rootView must
     * already be set, which initView does during onCreate.
     */
    private void clearRootBackground() {
        rootView.setBackgroundResource(0);
        rootView.setBackgroundDrawable(null);
        System.gc();
    }

    /**
     * Stores both values under user_id and token in the private current_data preferences file.
     */
    private void saveLoginData(String userId, String token) {
        // commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = getSharedPreferences("current_data", MODE_PRIVATE).edit();
        editor.putString("user_id", userId);
        editor.putString("token", token);
        editor.commit();
    }
}

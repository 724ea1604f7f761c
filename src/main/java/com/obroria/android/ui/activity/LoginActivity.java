package com.obroria.android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.obroria.R;
import com.obroria.android.business.model.AuthModels.PhoneLoginDone;
import com.obroria.android.business.model.AuthModels.LoginClosed;
import com.obroria.android.business.model.AuthModels.PhoneLoginFailed;
import com.obroria.android.business.model.AuthModels.AuthCodeSent;
import com.obroria.android.business.model.AuthModels.AuthCodeFailed;
import com.obroria.android.business.model.AuthModels.WechatLoginResult;
import com.obroria.android.business.model.AuthModels.PhoneLoginStarted;
import com.obroria.android.business.model.RentModels.ProfileRequest;
import com.obroria.android.ui.dialog.DialogUtils;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * Login screen; it reacts to EventBus events on the main thread and closes itself once a PhoneLoginDone
 * event arrives.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static String emptyText = "";
    private TitleBar titleBar;
    private PopupWindow popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlbar);
        titleBar.setOnPartClickListener(new LoginTitleBarListener(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void parseURI(Uri uri) {
    }

    public void onEventMainThread(AuthCodeSent dismiss) {
        if (dismiss != null) {
            ToastUtil.showToast(this, "验证码发送成功，请查收");
        }
    }

    public void onEventMainThread(AuthCodeFailed loginResponse) {
        if (loginResponse != null) {
            ToastUtil.showToast(this, "" + loginResponse.message);
        }
    }

    /**
     * The loading popup is dismissed before the null check, so a null PhoneLoginFailed event still
     * clears it.
     */
    public void onEventMainThread(PhoneLoginFailed credentials) {
        dismissPopup();
        if (credentials != null) {
            // A non-empty message is shown to the user; an empty one falls
            // back to a generic failure toast.
            if (!TextUtils.isEmpty(credentials.message)) {
                ToastUtil.showToast(this, credentials.message);
            } else {
                ToastUtil.showToast(this, "登录失败");
            }
        }
    }

    /**
     * Order matters: the ProfileRequest event is posted and the login info stored before finish(), so
     * listeners and readers of "current_data" see the new state first.
     */
    public void onEventMainThread(PhoneLoginDone binding) {
        ProfileRequest profileRequest = new ProfileRequest();
        EventBus.getDefault().post(profileRequest);
        saveLoginInfo(binding.userId, binding.token);
        dismissPopup();
        finish();
    }

    public void onEventMainThread(PhoneLoginStarted reset) {
        showLoadingPopup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeftLlyt:
                finish();
                break;
        }
    }


    /**
     * Any earlier popup is dismissed first, so at most one loading popup is ever referenced and
     * shown.
     */
    private void showLoadingPopup() {
        dismissPopup();
        popup = DialogUtils.createLoadingPopup(this);
        popup.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
    }

    private void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        // A LoginClosed event is posted before the activity goes away so subscribers can drop work tied
        // to this screen.
        EventBus.getDefault().post(new LoginClosed());
        super.onDestroy();
    }

    /**
     * 保存登录信息
     *
     * @param uid
     * @param token
     */
    private void saveLoginInfo(String uid, String token) {
        SharedPreferences.Editor editor = getSharedPreferences(
                "current_data", MODE_PRIVATE).edit();
        editor.putString("user_id", uid);
        editor.putString("token", token);
        // commit() writes synchronously, so the stored user id is readable as soon as this
        // returns.
        editor.commit();
    }

    public void onEventMainThread(WechatLoginResult regInfo) {
        saveLoginInfo(regInfo.userId, regInfo.token);
        dismissPopup();
    }
}

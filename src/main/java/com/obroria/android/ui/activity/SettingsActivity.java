/*
 * Settings screen that attaches listeners to the about, authorization and logout entries and to
 * the title bar. showLogoutDialog builds a confirm dialog whose positive button gets a
 * LogoutClickListener. logout clears the stored session, shows a success toast, sets RESULT_OK,
 * stops Gmacs and finishes.
 */
package com.obroria.android.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.ui.dialog.DialogManager;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;
import com.obroria.core.util.AppContext;

public class SettingsActivity extends BaseActivity {

    private TitleBar titleBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void initView() {
        findViewById(R.id.v_as_about).setOnClickListener(
            new OpenAboutClickListener(this));
        findViewById(R.id.v_as_authorization).setOnClickListener(
            new OpenHtml5ClickListener(this));
        ((TextView) findViewById(R.id.txt_as_logout)).setOnClickListener(
            new ShowLogoutClickListener(this));
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setOnPartClickListener(new SettingsTitleBarListener(this));
    }

    @Override public void initData() {
    }

    @Override public int getContentView() {
        return R.layout.activity_settings;
    }

    @Override public void parseURI(Uri uri) {
    }

    final void showLogoutDialog() {
        DialogManager.Builder builder = new DialogManager.Builder(this);
        // The title, message and both buttons are set before show, so the dialog is complete when
        // it appears.
        builder.setType(2);
        builder.setTitle("提示");
        builder.setMessage("真的要退出吗？");
        builder.setPositiveButton("退出", new LogoutClickListener(this));
        builder.setNegativeButton("取消", new LogoutCancelClickListener(this));
        builder.show().show();
    }

    /**
     * 注销账户
     */
    final void logout() {
        clearLoginState();
        ToastUtil.showToast(this, getString(R.string.logout_success));
        // RESULT_OK is set before finish so that an activity that started this one for a result
        // can see the logout.
        setResult(RESULT_OK);
        GmacsHelper.stopGmacs();
        this.finish();
    }

    /**
     * 清除当前登录信息
     */
    private void clearLoginState() {
        // The in-memory session is cleared first and the current_data preferences second, so later
        // reads from either place find no token or user id.
        UserSession.token = null;
        UserSession.userId = null;
        SharedPreferences save = AppContext.context
            .getSharedPreferences("current_data", Context.MODE_PRIVATE);
        // Each key gets its own edit and a synchronous commit. Putting a null string removes that
        // key from the preferences.
        save.edit().putString("token", null).commit();
        save.edit().putString("user_id", null).commit();
    }
}

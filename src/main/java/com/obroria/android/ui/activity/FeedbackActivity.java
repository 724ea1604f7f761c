/*
 * Screen for sending feedback text. The title bar listener, built with this activity, handles the
 * bar's clicks, and two EventBus handlers settle the outcome. FeedbackSent dismisses the loading
 * dialog, shows a notice and closes the screen. FeedbackFailed dismisses the dialog and shows the
 * message, keeping the entered text so the user can retry.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.obroria.R;
import com.obroria.android.business.model.RentModels.FeedbackFailed;
import com.obroria.android.business.model.RentModels.FeedbackSent;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.android.ui.view.TitleBar;

public class FeedbackActivity extends BaseActivity {
    private TitleBar    titleBar;
    EditText contentEdit;

    /**
     * Both handlers call dismiss on it, so it must be assigned and shown before a feedback reply
     * arrives.
     */
    Dialog loadingDialog;

    /**
     * Built when the field is initialised and attached to the title bar in initView.
     */
    TitleBar.OnPartClickListener partClickListener = new FeedbackTitleBarListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        titleBar.setOnPartClickListener(partClickListener);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    public void parseURI(Uri data) {
    }

    public void onEventMainThread(FeedbackSent event) {
        loadingDialog.dismiss();
        ToastUtil.showToast(this, getString(R.string.feedback_notice2));
        finish();
    }

    public void onEventMainThread(FeedbackFailed event) {
        loadingDialog.dismiss();
        // The screen stays open with contentEdit unchanged, so the user can retry.
        ToastUtil.showToast(this, event.message);
    }
}

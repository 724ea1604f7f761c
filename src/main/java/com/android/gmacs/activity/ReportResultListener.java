/*
 * Handles the result of a report submission: a true args[0] shows a success toast and closes the
 * report screen. A false result, empty args or another action changes nothing and shows no
 * message, so the screen stays open.
 */
package com.android.gmacs.activity;

import android.content.Intent;

import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.util.ToastUtils;

/**
 * 举报提交回调
 */
class ReportResultListener implements IntentCallback {
    final GmacsContactReportActivity activity;

    ReportResultListener(final GmacsContactReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntent(Intent intent, Object... args) {
        String action = intent.getAction();
        if (ContactsHandler.actionContactsReport.equals(action)) {
            if (args != null && args.length > 0) {
                if ((Boolean) args[0]) { //提交成功，提示弹出提示框
                    ToastUtils.showToast("举报成功");
                    activity.finish();
                }
            }
        }
    }
}

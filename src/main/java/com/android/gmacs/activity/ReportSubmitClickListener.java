/*
 * Checks the report text and sends it as a report request for the activity's user, with the result
 * going to loadListener.
 */
package com.android.gmacs.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.gmacs.chat.ContactsHandler;
import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;

/**
 * 举报提交点击事件
 */
class ReportSubmitClickListener implements View.OnClickListener {
    final GmacsContactReportActivity activity;

    ReportSubmitClickListener(final GmacsContactReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed and stored in reportText before the check, so input made only of
        // spaces counts as empty and gets a toast.
        activity.reportText = activity.reportInfoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.reportText)) {
            ToastUtils.showToast("举报内容不能为空");
        } else {
            // 提交举报信息
            Intent intent = new Intent(ContactsHandler.actionContactsReport);
            Logger.debug(activity.tag, "userid--" + activity.userId + "usersource--" + activity.userSource);
            // Only non-empty text reaches this request. The keyboard is hidden only on this path,
            // so after the empty-text toast it stays open.
            activity.sendIntentForResult(intent, activity.loadListener, activity.userId, activity.userSource, activity.reportText);

            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//强制隐藏键盘
        }

    }
}

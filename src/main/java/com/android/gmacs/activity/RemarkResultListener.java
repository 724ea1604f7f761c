/*
 * Handles the result of a remark update sent by the remark editor's save button. A true args[0]
 * shows a success toast and closes the editor. False shows a failure toast and keeps the editor
 * open with the typed values, so saving can be retried. Other actions or empty args are ignored.
 */
package com.android.gmacs.activity;

import android.content.Intent;

import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.util.ToastUtils;

/**
 * 备注信息修改结果回调
 */
class RemarkResultListener implements IntentCallback {
    final GmacsContactRemarkActivity activity;

    RemarkResultListener(final GmacsContactRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntent(Intent intent, Object... args) {
        String action = intent.getAction();
        if (ContactsHandler.actionRemark.equals(action)) {
            if (args != null && args.length > 0) {
                if ((Boolean) args[0]) { //提交成功，提示弹出提示框
                    ToastUtils.showToast("修改备注成功");
                    activity.finish();
                } else { //提交失败，提示弹出提示框
                    ToastUtils.showToast("修改备注失败");
                }
            }
        }
    }
}

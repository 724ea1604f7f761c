/*
 * Copies the three remark fields from the editor into the activity's remark object, sends an
 * update request whose result goes to loadListener, then hides the keyboard.
 */
package com.android.gmacs.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.message.RemarkInfo;
import com.obroria.core.util.Logger;

/**
 * 保存按钮点击事件
 */
class RemarkSaveClickListener implements View.OnClickListener {
    final GmacsContactRemarkActivity activity;

    RemarkSaveClickListener(final GmacsContactRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // When remark is null a new RemarkInfo is created; otherwise the existing object is
        // overwritten in place.
        if (activity.remark == null) {
            activity.remark = new RemarkInfo();
        }
        // Empty fields are stored as empty strings rather than skipped, so clearing a field sends
        // it cleared.
        activity.remark.remarkName = activity.nameEdit.getText().toString();
        activity.remark.remarkTelephone = activity.phoneEdit.getText().toString();
        activity.remark.remarkInfo = activity.infoEdit.getText().toString();
        // 更新备注信息
        Intent intent = new Intent(ContactsHandler.actionRemark);
        Logger.debug(activity.tag, "userid" + activity.userId);
        // The remark name is sent twice, as its own argument and inside the JSON of the whole
        // remark.
        activity.sendIntentForResult(intent, activity.loadListener, activity.userId, activity.userSource,
                activity.remark.remarkName, activity.remark.toJson());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);//强制隐藏键盘
    }
}

/*
 * Publishes a comment only when the network is connected and the text isn't blank. It packs the
 * dialog's ids and text into a comment request and posts it on the default event bus, then clears
 * the hint and input and dismisses the dialog. If the text is blank or the network is down, it
 * shows a toast and leaves the dialog open with its text.
 */
package com.obroria.android.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.obroria.R;
import com.obroria.android.business.model.DetailEvents;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.core.util.NetworkUtils;

import de.greenrobot.event.EventBus;

class CommentPublishListener implements View.OnClickListener {
    final CommentDialog owner;

    CommentPublishListener(CommentDialog commentTarget) {
        owner = commentTarget;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected()) {
            // The untrimmed text is kept and sent; trimming is used only for the blank check.
            owner.content = owner.inputField.getText().toString();
            if (TextUtils.isEmpty(owner.content.trim())) {
                CityCodeUtil.showToast("评论内容不能为空");
            } else {
                DetailEvents.CommentAddRequest contact = new DetailEvents.CommentAddRequest();
                contact.rentId = owner.rentId;
                contact.userId = owner.userId;
                contact.toUserId = owner.toUserId;
                contact.content = owner.content;
                EventBus.getDefault().post(contact);
                owner.clearHint();
                owner.clearInput();
                owner.dismiss();
            }
        } else {
            CityCodeUtil.showToast(owner.getContext().getString(R.string.no_network));
        }

    }
}

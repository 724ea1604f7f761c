/*
 * Watches the comment input and shows a length-limit toast when text is about to be inserted past
 * offset 98.
 */
package com.obroria.android.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.obroria.android.common.util.CityCodeUtil;

class CommentTextWatcher implements TextWatcher {
    final CommentDialog owner;

    CommentTextWatcher(CommentDialog commentTarget) {
        owner = commentTarget;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Example: inserting at offset 99 (the 100th character) gives start 99 and after 1, so the
        // toast shows; deletions have after 0 and never trigger it. The text itself is not cut.
        if (after > 0 && start > 98) {
            CityCodeUtil.showToast("您的评论已达到字数上限，还有要说的就再发条评论吧~");
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

/*
 * Forwards each outcome of the QQ share dialog to whatever share callback SocialShare holds when
 * the event arrives, always tagging it with the same QQ label so the receiver can tell which
 * channel reported.
 */
package com.obroria.android.common.socialize;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Passes the QQ share result to the waiting ShareCallback: 1 success, 2 cancel, 3 failure.
 */
class QQShareListener implements IUiListener {
    final QQShareHelper helper;

    QQShareListener(QQShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Object response) {
        // With no callback registered, the outcome is dropped without error.
        if (SocialShare.getCallback() != null) {
            SocialShare.getCallback().onShareResult(1, "QQ分享");
        }
    }

    @Override
    public void onError(UiError error) {
        if (SocialShare.getCallback() != null) {
            SocialShare.getCallback().onShareResult(3, "QQ分享");
        }
    }

    @Override
    public void onCancel() {
        if (SocialShare.getCallback() != null) {
            SocialShare.getCallback().onShareResult(2, "QQ分享");
        }
    }
}

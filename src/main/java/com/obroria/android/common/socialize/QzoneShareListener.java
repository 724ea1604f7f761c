/*
 * Works like QQShareListener, but for shares to Qzone: each dialog outcome goes to the share
 * callback SocialShare holds at that moment, under the Qzone label instead of the QQ one.
 */
package com.obroria.android.common.socialize;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Passes the Qzone share result to the waiting ShareCallback: 1 success, 2 cancel, 3 failure.
 */
class QzoneShareListener implements IUiListener {
    final QQShareHelper helper;

    QzoneShareListener(QQShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onComplete(Object response) {
        if (SocialShare.getCallback() != null) {
            SocialShare.getCallback().onShareResult(1, "QQ空间分享");
        }
    }

    @Override
    public void onError(UiError error) {
        // Any error reports code 3, whatever the UiError holds; its details are not passed on to
        // the callback.
        if (SocialShare.getCallback() != null) {
            SocialShare.getCallback().onShareResult(3, "QQ空间分享");
        }
    }

    @Override
    public void onCancel() {
        if (SocialShare.getCallback() != null) {
            SocialShare.getCallback().onShareResult(2, "QQ空间分享");
        }
    }
}

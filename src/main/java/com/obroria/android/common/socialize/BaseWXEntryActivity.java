/*
 * Handles WeChat SDK callbacks: onCreate passes the launching intent to WeChatHelper with this
 * activity as the handler, then finishes. Share responses become 1 success, 2 cancel or 3 failure
 * and go to the ShareCallback that SocialShare stored when the share began.
 */
package com.obroria.android.common.socialize;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.obroria.android.ui.activity.BaseActivity;

public class BaseWXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WeChatHelper.getInstance(this).handleIntent(this, this);
        finish();
    }

    /**
     * Requests that WeChat sends to the app are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 1 成功, 2 取消, 3 失败
        int errCode = 3;
        // Any code other than OK or user cancel, for example an authorization denial, keeps the
        // failure value 3.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                errCode = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errCode = 2;
                break;
            default:
                break;
        }
        // 2: 发送消息到微信, 1: 授权
        if (resp.getType() == 2) {
            // Checked because SocialShare sets the callback only when a share starts through it.
            if (SocialShare.getCallback() != null) {
                SocialShare.getCallback().onShareResult(errCode, "微信分享");
            }
            finish();
        } else if (resp.getType() == 1) {

        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentView() {
        return 0;
    }

    @Override
    public void parseURI(Uri uri) {

    }
}

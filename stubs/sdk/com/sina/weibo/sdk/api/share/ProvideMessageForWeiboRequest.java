// Stands in for the Weibo SDK's ProvideMessageForWeiboRequest: the Weibo app's request for a
// message, read back from the bundle it came in.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class ProvideMessageForWeiboRequest {
    public String transaction;

    public ProvideMessageForWeiboRequest(Bundle bundle) {
        transaction = bundle.getString("_weibo_transaction");
    }
}

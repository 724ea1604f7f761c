// Stands in for the WeChat SDK's IWXAPIEventHandler (com.tencent.mm.sdk.openapi): the app's
// receiver of what WeChat sends back through IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

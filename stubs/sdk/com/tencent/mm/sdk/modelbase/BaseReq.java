// Stands in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): a request the app hands
// to WeChat through IWXAPI.sendReq; its type says which command it is.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}

// Stands in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg): a web page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}

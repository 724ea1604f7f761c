// Stands in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage: a post of text and a link.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}

package com.android.gmacs.event;

import com.android.gmacs.message.MessageContent;

/**
 * 返回结果
 *
 */
public interface ResultCallback {

    /**
     * Reports a tapped card as its content type, the content, a url or null, and a uid or null.
     */
    public void onResult(String type, MessageContent content, String url, String uid);
}

package com.android.gmacs.event;

import com.android.gmacs.message.MessageContent;

/**
 * 返回结果
 *
 */
public interface ResultCallback {

    /**
     * Reports the outcome of an action; errorCode and errorMsg carry the failure details.
     */
    public void onResult(String action, MessageContent msgContent, String errorCode, String errorMsg);
}

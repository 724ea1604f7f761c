/*
 * Handles progress and completion of an asynchronous image upload for a chat message, in the same
 * way as the audio path. Success stores the remote URL and forwards the message to sendByType,
 * while failure marks it send-failed.
 */
package com.android.gmacs.message;

import com.android.gmacs.message.content.ImageMessage;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.ImageTool;
import com.dalsarix.gmacs.proto.CommonPB;

class ImageUploadCallback implements ImageTool.UploadCb {
    final ImageMessage imageMsg;
    final ChatMessage msg;
    final MessageSender manager;
    final MessageSender.SendListener callback;

    ImageUploadCallback(MessageSender manager, final ImageMessage imageMsg, final MessageSender.SendListener callback, final ChatMessage msg) {
        this.manager = manager;
        this.imageMsg = imageMsg;
        this.callback = callback;
        this.msg = msg;
    }

    @Override
    public void done(int percent) {
        imageMsg.uploadPercent = percent;
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    @Override
    public void done(CommonPB.NativeError uploadError, String url) {
        // A null error is handled like a nonzero code: the message is marked failed and is not
        // sent.
        if (uploadError != null) {
            Logger.debug(manager.TAG, "uploadImageFile.UploadAsync.code=" + uploadError.getErrorCode() + ",uploadImageFile.UploadAsync.error=" + uploadError.getErrorMessage());
            if (uploadError.getErrorCode() == 0) {
                imageMsg.url = url;
                manager.sendByType(msg, callback);
            } else {
                msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SEND_FAILED);
            }
        } else {
            msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SEND_FAILED);
            Logger.debug(manager.TAG, "uploadImageFile.UploadAsync error:CommonPB.NativeError is null");
        }
        if (callback != null) {
            callback.onFailure(msg);
        }
    }
}

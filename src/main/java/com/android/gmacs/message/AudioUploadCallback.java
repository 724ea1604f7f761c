/*
 * Handles the end of an asynchronous audio file upload for a chat message. A zero error code
 * stores the returned URL on the audio content and passes the message to the sender's sendByType.
 * A nonzero code or a null error marks the message send-failed.
 */
package com.android.gmacs.message;

import com.android.gmacs.message.content.AudioMessage;
import com.obroria.core.util.Logger;
import com.dalsarix.gmacs.MediaTools;
import com.dalsarix.gmacs.proto.CommonPB;

class AudioUploadCallback implements MediaTools.UploadListener {
    final AudioMessage audioMsg;
    final ChatMessage msg;
    final MessageSender manager;
    final MessageSender.SendListener callback;

    AudioUploadCallback(MessageSender manager, final AudioMessage audioMsg, final ChatMessage msg, final MessageSender.SendListener callback) {
        this.manager = manager;
        this.audioMsg = audioMsg;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public void onProgress(int i, int i1) {

    }

    @Override
    public void onDone(CommonPB.NativeError error, String url) {
        if (error != null) {
            Logger.debug(manager.TAG, "uploadAudioFile.uploadAudioFileAsync.code=" + error.getErrorCode() + ",uploadImageFile.UploadAsync.error=" + error.getErrorMessage());
            // Zero is the success code. The URL is set before sendByType so that the message being
            // sent refers to the uploaded file.
            if (error.getErrorCode() == 0) {
                audioMsg.url = url;
                manager.sendByType(msg, callback);
            } else {
                msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SEND_FAILED);
            }
        } else {
            msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SEND_FAILED);
            Logger.debug(manager.TAG, "uploadAudioFile.uploadAudioFileAsync error:CommonPB.NativeError is null");
        }
        // This is reached after every outcome, so the listener's onFailure runs on success as well
        // as on failure.
        if (callback != null) {
            callback.onFailure(msg);
        }
    }
}

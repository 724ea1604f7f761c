/*
 * Receives the result of an asynchronous audio download for one AudioViewHolder. A success stores
 * the downloaded file path on the holder's message and asks the adapter to redraw. Any failure
 * shows the holder's download-failed state. Progress callbacks are ignored.
 */
package com.android.gmacs.chat.holder;

import com.dalsarix.gmacs.MediaTools;
import com.dalsarix.gmacs.proto.CommonPB;

class AudioDownloadListener implements MediaTools.DownloadListener {

    final AudioViewHolder holder;

    AudioDownloadListener(AudioViewHolder audioViewHolder) {
        this.holder = audioViewHolder;
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onDone(CommonPB.NativeError error, String localPath) {
        // Success needs a non-null error object whose code is 0; a null error or any other code
        // counts as a failure.
        if (error != null) {
            com.obroria.core.util.Logger.debug(holder.simpleName, "downloadAudioFile.downloadAudioFileAsync.code=" + error.getErrorCode() + ",downloadImageFile.downloadAsync.error=" + error.getErrorMessage() + ",local_path=" + localPath);
            if (error.getErrorCode() == 0) {
                com.obroria.core.util.Logger.debug("local_path---", localPath);
                holder.message.localPath = localPath;
                holder.notifyAdapter();
                return;
            }

            holder.showDownloadFailed();
        } else {
            com.obroria.core.util.Logger.debug(holder.simpleName, "downloadAudioFile.downloadAudioFileAsync error:CommonPB.NativeError is null");
            holder.showDownloadFailed();
        }

    }
}

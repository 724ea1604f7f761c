/*
 * Runs the start-of-playback step for an audio row. When playback is allowed and the listener has
 * a message, it marks the message played, reports that to the chat activity, records the message's
 * localId as playingId and starts the player with the listener as callback. Otherwise it sets
 * playingId to -2. The adapter is refreshed in every case so the rows redraw with the new state.
 */
package com.android.gmacs.chat.holder;

import android.content.Intent;
import android.view.View;

import com.android.gmacs.audio.AudioPlayer;
import com.android.gmacs.message.content.AudioMessage;
import com.dalsarix.gmacs.proto.CommonPB;

class PlayStatusUpdater implements Runnable {
    final AudioViewHolder.AudioPlaybackListener playbackListener;
    final boolean playable;

    PlayStatusUpdater(AudioViewHolder.AudioPlaybackListener playbackListener, boolean playable) {
        this.playbackListener = playbackListener;
        this.playable = playable;
    }

    @Override
    public void run() {
        if (playable) {
            AudioMessage audioMessage = this.playbackListener.getAudioMessage();
            if (audioMessage != null) {
                playbackListener.holder.unreadIcon.setVisibility(View.GONE);
                audioMessage.detail.setPlayStatus(CommonPB.PlayStatus.MSG_PLAYED);
                Intent intent = new Intent(com.android.gmacs.chat.MessageHandler.updatePlayStatusAction);
                playbackListener.holder.chatActivity.sendIntent(intent, Long.valueOf(audioMessage.detail.message.localId), CommonPB.PlayStatus.MSG_PLAYED);
                playbackListener.playingId = audioMessage.detail.message.localId;
                AudioPlayer.getInstance().playNew(audioMessage.localPath, this.playbackListener, audioMessage.detail.message.localId);
            } else {
                playbackListener.playingId = -2L;
            }
        } else {
            playbackListener.playingId = -2L;
        }

        playbackListener.holder.chatAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows one voice message in the chat as its length in seconds, with a red dot while a received
 * voice is still unplayed. createView builds the row and refresh fills it in. refresh also starts
 * fetching the file when only a remote url is known. A tap on the row is handled only once a local
 * file exists, and goes through PlayStatusUpdater. An inner listener keeps the id of the voice
 * being played and redraws the whole list through the chat adapter when playback finishes.
 */
package com.android.gmacs.chat.holder;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.audio.AudioPlayer;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.content.AudioMessage;
import com.android.gmacs.util.ChatUtil;
import com.android.gmacs.util.ToastUtils;
import com.dalsarix.gmacs.MediaTools;
import com.dalsarix.gmacs.proto.CommonPB;

/**
 * A voice message: its length, a dot while a received one is unplayed; a tap plays or stops it.
 * A received voice is fetched to a local file first.
 */
public class AudioViewHolder extends BaseMessageHolder {
    AudioMessage message;
    ImageView unreadIcon;
    private TextView durationText;
    private final AudioPlaybackListener playbackListener = new AudioPlaybackListener(this);

    @Override
    protected View createView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int pad = ChatUtil.dpToPx(10);
        layout.setPadding(pad, pad, pad, pad);
        durationText = new TextView(inflater.getContext());
        // The text color depends on the sender, so bindMessage must run before createView;
        // otherwise message is still null here.
        durationText.setTextColor(inflater.getContext().getResources().getColor(
                message.detail.fromSelf ? R.color.chat_right : R.color.chat_left));
        layout.addView(durationText);
        unreadIcon = new ImageView(inflater.getContext());
        unreadIcon.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.RED));
        layout.addView(unreadIcon, new LinearLayout.LayoutParams(ChatUtil.dpToPx(8), ChatUtil.dpToPx(8)));
        // The whole row takes the tap, which onClick then handles.
        layout.setOnClickListener(this);
        rootView = layout;
        return super.createView(inflater);
    }

    @Override
    public void refresh() {
        super.refresh();
        // A trailing ▶ marks the voice whose localId equals playingId. For example, a 12-second
        // voice shows 12" normally and 12" ▶ while it is marked as playing.
        durationText.setText(message.duration + "\"" + (playbackListener.playingId == message.detail.message.localId ? " ▶" : ""));
        // Only received voices can count as unplayed, so one's own voice never shows the dot.
        boolean unplayed = !message.detail.fromSelf && message.detail.getPlayStatus() != CommonPB.PlayStatus.MSG_PLAYED;
        unreadIcon.setVisibility(unplayed ? View.VISIBLE : View.GONE);
        // Every refresh that finds a url but no local file starts another download through
        // AudioDownloadListener.
        if (TextUtils.isEmpty(message.localPath) && !TextUtils.isEmpty(message.url)) {
            MediaTools.getInstance().downloadFileAsync(message.url, new AudioDownloadListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing until a local file exists.
        if (TextUtils.isEmpty(message.localPath)) {
            return;
        }
        // Tapping the voice currently marked as playing stops the player and passes false to
        // PlayStatusUpdater. Tapping any other voice passes true.
        if (playbackListener.playingId == message.detail.message.localId) {
            AudioPlayer.getInstance().stop();
            new PlayStatusUpdater(playbackListener, false).run();
        } else {
            new PlayStatusUpdater(playbackListener, true).run();
        }
    }

    @Override
    protected void bindMessage(MessageContent content) {
        if (content instanceof AudioMessage) {
            message = (AudioMessage) content;
        }
    }

    void notifyAdapter() {
        // runOnUiThread runs the task at once on the UI thread and posts it otherwise, so this can
        // be called from any thread.
        ChatUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    void showDownloadFailed() {
        ToastUtils.showToast("语音下载失败");
    }

    /**
     * Follows the one voice this holder plays; playingId is -2 when it plays none.
     */
    static class AudioPlaybackListener implements AudioPlayer.PlayListener {
        final AudioViewHolder holder;
        long playingId = -2L;

        AudioPlaybackListener(AudioViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Lets code that holds only the listener reach the message bound to its holder.
         */
        AudioMessage getAudioMessage() {
            return holder.message;
        }

        @Override
        public void onFinished(MediaPlayer mp, boolean isActive) {
            // Resets to the no-voice value and redraws the list, so the ▶ mark leaves this row.
            playingId = -2L;
            holder.notifyAdapter();
        }
    }
}

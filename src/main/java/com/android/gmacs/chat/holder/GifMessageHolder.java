/*
 * Shows a GIF emoji message row. createView inflates the left or right layout, wires a long press
 * to the delete dialog and wires the failed icon to a retry dialog. refresh chooses between the
 * decoded GIF and a placeholder. The GIF comes from EmojiManager by the message's emojiId. When
 * none is returned, the view shows a default image and either a spinner or the failed icon,
 * depending on the sender side, the network state and ChatUtil.canLoad.
 */
package com.android.gmacs.chat.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.gmacs.R;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.content.GifMessage;
import com.android.gmacs.util.ChatUtil;
import com.android.gmacs.util.NetworkUtil;
import com.android.gmacs.view.emoji.EmojiManager;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifMessageHolder extends BaseMessageHolder {
    public GifImageView gifView;
    private ProgressBar progressBar;
    private com.android.gmacs.message.content.GifMessage gifMessage;
    private ImageView failedIcon;
    @Override
    protected View createView(LayoutInflater inflater){
        // fromSelf (sent by the local user) selects the right-hand layout.
        if(gifMessage.detail.fromSelf){
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_content_right_gif, null);
        }else{
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_content_left_gif, null);
        }
        // failedIcon is null-checked wherever it is used, so a layout without this id still works.
        failedIcon = (ImageView)rootView.findViewById(R.id.left_failed_down);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        gifView = (GifImageView) rootView.findViewById(R.id.gif_view);
        gifView.setOnLongClickListener(new GifLongClickListener(this));
        // Runs after failedIcon is looked up; the icon starts hidden and opens the retry dialog
        // when tapped.
        initFailedButton();
        super.createView(inflater);
        return rootView;
    }

    @Override
    protected void bindMessage(MessageContent message){
        if(message instanceof GifMessage){
            gifMessage = (GifMessage) message;
        }
    }

    private void initFailedButton() {
        if(failedIcon != null){
            failedIcon.setVisibility(View.GONE);
            failedIcon.setOnClickListener(new GifRetryClickListener(this));
        }
    }

    @Override
    public void refresh(){
        super.refresh();
        if(failedIcon != null){
        	failedIcon.setVisibility(View.GONE);
        }
        // A non-null drawable means the GIF is ready; the spinner then shows only for the local
        // user's own message while it is still sending.
        GifDrawable d = EmojiManager.getGifDrawable(gifMessage.emojiId);
        if (d != null) {
            gifView.setGifImageDrawable(d);
            if(gifMessage.detail.fromSelf){
                if(gifMessage.detail.isSending()){
                    progressBar.setVisibility(View.VISIBLE);
                }else{
                    progressBar.setVisibility(View.GONE);
                }
            }else{
                progressBar.setVisibility(View.GONE);
            }
            if(failedIcon != null){
            	failedIcon.setVisibility(View.GONE);
            }
        } else {
            if (gifMessage.detail.fromSelf){
                // With no network, the sender side shows the placeholder without a spinner or
                // retry icon.
                if(NetworkUtil.isAvailable()){
                    updateGifState();
                }else{
                    gifView.setImageResource(R.drawable.gmacs_default_gif);
                    progressBar.setVisibility(View.GONE);
                }
            }else{
                updateGifState();
            }
        }
    }

    /**
     * Shows the placeholder, then shows the failed icon when ChatUtil.canLoad returns false, or
     * the spinner when it returns true; the two are never visible at the same time.
     */
    final void updateGifState() {
        gifView.setImageResource(R.drawable.gmacs_default_gif);
        if (!ChatUtil.canLoad()) {
            progressBar.setVisibility(View.GONE);
            if (failedIcon != null) {
            	failedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            if (failedIcon != null) {
              	failedIcon.setVisibility(View.GONE);
            }
        }
    }
}

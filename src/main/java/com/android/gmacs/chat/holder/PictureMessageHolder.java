/*
 * Shows an image message row. createView inflates the left or right layout, routes a long press to
 * a delete dialog and a plain click to the image viewer. refresh loads the picture and sets the
 * upload progress and spinner state. getImageMessages gives PictureClickListener every image in
 * the adapter, in adapter order, so the viewer can start at the tapped one.
 */
package com.android.gmacs.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.MessageContent;
import com.android.gmacs.message.content.ImageMessage;
import com.android.gmacs.image.ImageLoader;

import java.util.ArrayList;

public class PictureMessageHolder extends BaseMessageHolder {
    public ImageView pictureView;
    com.android.gmacs.message.content.ImageMessage pictureMessage;
    private ImageView failedIcon;
    private ProgressBar progressBar;
    private TextView progressText;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    protected void bindMessage(MessageContent messageContent) {
        if (messageContent instanceof com.android.gmacs.message.content.ImageMessage)
            pictureMessage = (ImageMessage) messageContent;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // fromSelf (sent by the local user) selects the right-hand layout.
        if (pictureMessage.detail.fromSelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_content_right_picture, null);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_talk_item_content_left_picture, null);
        }
        pictureView = (ImageView) rootView.findViewById(R.id.pic);
        // failedIcon and progressText are null-checked wherever they are used, so a layout without
        // these ids still works.
        failedIcon = (ImageView) rootView.findViewById(R.id.left_failed_down);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressText = (TextView) rootView.findViewById(R.id.tv_load_progress);
        pictureView.setOnLongClickListener(new PictureLongClickListener(this));
        super.createView(inflater);
        // The click listener keeps the picture view's context and uses it later to start the
        // viewer.
        bindClick(pictureView);
        return rootView;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (failedIcon != null) {
            failedIcon.setVisibility(View.GONE);
        }
        if (progressText != null) {
            // The uploadPercent field is shown as a percent and capped at 99, so 150 displays "99%" and 42
            // displays "42%".
            progressText.setText((pictureMessage.uploadPercent <= 99 ? pictureMessage.uploadPercent : 99) + "%");
        }
        // Clears any bitmap shown earlier, then ImageLoader fills the view from url or localPath
        // and is given the load-default and load-failed drawables.
        pictureView.setImageBitmap(null);
        com.obroria.core.util.Logger.info("conent image -----", "; url = " + pictureMessage.url + "; loalPath = " + pictureMessage.localPath);
        ImageLoader.getInstance().displayImage(pictureMessage.url, pictureMessage.localPath, pictureView, R.drawable.gmacs_ic_load_image_default, R.drawable.gmacs_ic_load_image_failed);

        // On the sender side, the percent text is visible only while the message is still sending.
        if (pictureMessage.detail.fromSelf) {
            if (pictureMessage.detail.isSending()) {
                if (progressText != null) {
                    progressText.setVisibility(View.VISIBLE);
                }
            } else {
                if (progressText != null) {
                    progressText.setVisibility(View.GONE);
                }
            }
        } else {
            // Only the left-side branch hides progressBar; the sender branch changes only the
            // text.
            progressBar.setVisibility(View.GONE);
            if (progressText != null) {
                progressText.setVisibility(View.GONE);
            }
        }
    }

    private void bindClick(View imageView) {
        final Context context = imageView.getContext();
        imageView.setOnClickListener(new PictureClickListener(this, context));
    }

    /**
     * Scans every adapter row and keeps those whose content type is "image"; a row that fails the
     * cast is printed and skipped. With rows text, image, image, the result holds the two image
     * messages in that order.
     */
    public ArrayList<ImageMessage> getImageMessages() {
        ArrayList<ImageMessage> imageMessages = new ArrayList<ImageMessage>();
        int messageCount = chatAdapter.getCount();
        for (int i=0; i < messageCount; i++) {
            ChatMessage msg = chatAdapter.getMessage(i);
            if (msg.detail.getContent().type.equals("image")) {
                try {
                    ImageMessage imageMessage = (ImageMessage) msg.detail.getContent();
                    imageMessages.add(imageMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imageMessages;
    }
}

/*
 * Opens the full-screen image viewer from a tapped picture and passes every image in the
 * conversation so the viewer can page through them. The list is stored in ImageCacheUtil under a
 * fresh id, and only that id and the start index travel in the intent.
 */
package com.android.gmacs.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.gmacs.activity.GmacsImageActivity;
import com.android.gmacs.message.content.ImageMessage;
import com.android.gmacs.util.ChatUtil;
import com.android.gmacs.util.ImageCacheUtil;

import java.util.ArrayList;
import java.util.Vector;

class PictureClickListener implements View.OnClickListener {

    final PictureMessageHolder holder;
    final Context context;

    PictureClickListener(PictureMessageHolder pictureMessageHolder, Context context) {
        this.holder = pictureMessageHolder;
        this.context = context;
    }

    public void onClick(View v) {
        int currentIndex = 0;

        Vector<String> imageUrls = new Vector<>(1);
        ArrayList<ImageMessage> imageMessages = holder.getImageMessages();
        int length = imageMessages.size();
        for (int i = 0; i < length; i++) {
            ImageMessage imageMessage = imageMessages.get(i);
            // Compared by identity, so the index is where the tapped message sits in the adapter's
            // image list; with three images and the second one tapped, currentIndex is 1.
            if (imageMessage == holder.pictureMessage) {
                currentIndex = i;
            }
            // Uses the remote url first and falls back to localPath; an image with neither is left
            // out of the list.
            if (!TextUtils.isEmpty(imageMessage.url)) {
                imageUrls.add(imageMessage.url);
            } else if (imageMessage.localPath != null) {
                imageUrls.add(imageMessage.localPath);
            }
        }
        if (imageUrls.size() > 0) {
            String cacheId = "" + ChatUtil.generateId();
            ImageCacheUtil.put(cacheId, imageUrls);

            Intent intent = new Intent(this.context, GmacsImageActivity.class);
            intent.putExtra("com.android.gmacs.msg.view.IMAGE_CACHE_ID", cacheId);
            intent.putExtra("com.android.gmacs.msg.view.IMAGE_INDEX", currentIndex);
            this.context.startActivity(intent);
        }

    }
}

/*
 * Builds one equal-width button per item and acts on a tap by the button's tag. A tap starts the
 * album, camera or map screen through the chat activity with a request code. The activity must
 * pass its results back to onActivityResult, which sends the chosen pictures, the photo or the
 * location through the same activity. chatActivity must be set before any tap or result;
 * SendMsgLayout sets it. The camera file's path is kept in a field between the launch and the
 * result.
 */
package com.android.gmacs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.util.ImageCacheUtil;

import java.io.File;
import java.util.List;

/**
 * The "more" panel under the input: pictures from the album, a photo from the camera, the current
 * location. It starts those screens and sends what they return.
 */
public class SendMoreLayout extends LinearLayout implements View.OnClickListener {
    public interface MoreListener {
        void onTranscriptChanged(int transcriptState);
    }

    /**
     * These labels are also the tags that onClick compares against, so an item passed to setItems
     * does something only if it equals one of them.
     */
    static final String ITEM_ALBUM = "图片";
    static final String ITEM_CAMERA = "拍照";
    static final String ITEM_LOCATION = "位置";
    private static final String[] DEFAULT_ITEMS = {ITEM_ALBUM, ITEM_CAMERA, ITEM_LOCATION};
    /**
     * The chat activity must pass these request codes back unchanged to onActivityResult.
     */
    static final int REQUEST_ALBUM = 2001;
    static final int REQUEST_CAMERA = 2002;
    static final int REQUEST_LOCATION = 2003;
    /** The most pictures sent at once. */
    private static final int MAX_PICTURES = 9;

    GmacsChatActivity chatActivity;
    private String cameraPath;

    public SendMoreLayout(Context context) {
        super(context);
        setItems(null);
    }

    public SendMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItems(null);
    }

    /**
     * Null shows the default items.
     */
    public void setItems(String[] items) {
        removeAllViews();
        // Each call replaces all buttons. Width 0 with weight 1 splits the row evenly, so three
        // items get a third of the width each.
        for (String item : items == null ? DEFAULT_ITEMS : items) {
            Button button = new Button(getContext());
            button.setText(item);
            button.setTag(item);
            button.setOnClickListener(this);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onClick(View v) {
        Object item = v.getTag();
        if (ITEM_ALBUM.equals(item)) {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.android.gmacs.album.GmacsAlbumActivity");
            // The album screen is given MAX_PICTURES and 0 under these keys on every launch; the
            // panel keeps no count between picks.
            intent.putExtra("photoRemain", MAX_PICTURES);
            intent.putExtra("photoCount", 0);
            chatActivity.startActivityForResult(intent, REQUEST_ALBUM);
        } else if (ITEM_CAMERA.equals(item)) {
            // getExternalCacheDir returns null when external storage is unavailable, and the
            // internal cache directory is used in that case.
            File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
            // The current time in milliseconds makes each name distinct, giving a file such as
            // photo_<millis>.jpg in the cache directory.
            cameraPath = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg").getPath();
            chatActivity.setPicturePath(cameraPath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
            chatActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } else if (ITEM_LOCATION.equals(item)) {
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.android.gmacs.activity.GmacsMapActivity");
            chatActivity.startActivityForResult(intent, REQUEST_LOCATION);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick sends nothing and leaves cameraPath as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data != null) {
            // The album returns its selection as one string under "image_data";
            // ImageCacheUtil.loadList turns it into a list, and each entry is sent as its own
            // image message in list order.
            List<?> paths = ImageCacheUtil.loadList(data.getStringExtra("image_data"), true);
            for (Object path : paths) {
                chatActivity.sendImageMessage((String) path);
            }
        } else if (requestCode == REQUEST_CAMERA && cameraPath != null) {
            chatActivity.sendImageMessage(cameraPath);
            // Clearing the path means a second camera result cannot send the same photo again.
            cameraPath = null;
        } else if (requestCode == REQUEST_LOCATION && data != null) {
            // A missing coordinate reads as 0.
            chatActivity.sendLocation(data.getDoubleExtra("longitude", 0), data.getDoubleExtra("latitude", 0),
                    data.getStringExtra("address"));
        }
    }
}

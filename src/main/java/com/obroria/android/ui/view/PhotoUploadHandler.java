/*
 * Updates the photo grid from upload messages: what 0 reports an upload's outcome and what 1
 * reports its progress. Each message is keyed by uploadKey to a progress text view and an upload
 * task held by the grid's adapter. Success posts a photos-changed event, hides the progress text
 * and sets the task state to 1. Failure keeps the text visible but empty, sets state 0 and shows a
 * toast. Progress shows a percentage and sets state 2. Messages are handled on the looper of the
 * thread that created the handler.
 */
package com.obroria.android.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obroria.android.business.model.PublishEvents;
import com.obroria.android.helper.ImageUploader;
import com.obroria.android.ui.util.ToastUtil;
import com.obroria.core.util.Logger;

class PhotoUploadHandler extends Handler {
    final PhotoGridView view;

    PhotoUploadHandler(PhotoGridView view) {
        super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Bundle data = msg.getData();
            if (data != null) {
                Logger.debug("PhotoGridView", "id:" + data.getString("uploadKey") + "  isSuccess:" + data.getBoolean("isSuccess")
                        + " errMsg:" + data.getString("errMsg"));
                // A key with no progress view is ignored, but the adapter is still refreshed below
                // whenever the message has data.
                if (!view.photoAdapter.progressViews.isEmpty()) {
                    if (view.photoAdapter.progressViews.get(data.getString("uploadKey")) != null) {
                        if (data.getBoolean("isSuccess")) {
                            PublishEvents.PhotosChanged bean = new PublishEvents.PhotosChanged();
                            de.greenrobot.event.EventBus.getDefault().post(bean);
                            view.photoAdapter.progressViews.get(data.getString("uploadKey")).setVisibility(View.GONE);
                            view.photoAdapter.progressViews.get(data.getString("uploadKey")).setText("");
                            ImageUploader.UploadTask item = view.photoAdapter.findItemByPath(data.getString("uploadKey"));
                            if (item != null) {
                                item.state = 1;
                            }
                        } else {
                            view.photoAdapter.progressViews.get(data.getString("uploadKey")).setVisibility(View.VISIBLE);
                            view.photoAdapter.progressViews.get(data.getString("uploadKey")).setText("");
                            ImageUploader.UploadTask item = view.photoAdapter.findItemByPath(data.getString("uploadKey"));
                            if (item != null) item.state = 0;
                            ToastUtil.showToast(view.activity, "图片上传失败");
                        }
                    }
                }
                view.photoAdapter.notifyDataSetChanged();
            }
            break;
        case 1:
            data = msg.getData();
            if (data != null) {
                if (!view.photoAdapter.progressViews.isEmpty()) {
                    if (view.photoAdapter.progressViews.get(data.getString("uploadKey")) != null) {
                        view.photoAdapter.progressViews.get(data.getString("uploadKey")).setVisibility(View.VISIBLE);
                        view.photoAdapter.progressViews.get(data.getString("uploadKey")).setText(
                                (int) ((((double) data.getLong("uploadedBytes")) / data.getLong("totalBytes")) * 100) + "%");
                        ImageUploader.UploadTask item = view.photoAdapter.findItemByPath(data.getString("uploadKey"));
                        if (item != null) item.state = 2;
                    }
                }
            }
            // Progress updates change only the text and the task state; they do not refresh the
            // adapter.
            break;
        }
    }
}

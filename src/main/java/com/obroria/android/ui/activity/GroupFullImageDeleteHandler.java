/*
 * Handles the result of a photo delete, but only while the activity is not destroyed. On message 0
 * it closes dialog 1. On success it removes the current image, posts a PhotosChanged event on
 * EventBus and shows a success toast; on failure it only shows a failure toast.
 */
package com.obroria.android.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obroria.android.business.model.PublishEvents.PhotosChanged;
import com.obroria.core.util.AppContext;

class GroupFullImageDeleteHandler extends Handler {
    final GroupFullImageActivity activity;

    GroupFullImageDeleteHandler(GroupFullImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped, so no dialog or view
        // of a dead activity is touched.
        if (!activity.destroyed) {
            switch (msg.what) {
            case 0:
                activity.dismissDialog(1);
                // msg.obj must be a Boolean: null fails on unboxing, and any other type fails the
                // cast.
                if (((Boolean) msg.obj).booleanValue()) {
                    activity.deleteCurrent();
                    PhotosChanged gallery2 = new PhotosChanged();
                    de.greenrobot.event.EventBus.getDefault().post(gallery2);
                    Toast.makeText(AppContext.context, "删除成功！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.context, "删除失败", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
            }
        }
    }
}

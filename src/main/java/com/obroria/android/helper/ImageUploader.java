package com.obroria.android.helper;

import com.obroria.android.model.ImageItem;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the photos of a release form, one request per photo, through the app's image upload
 * (core.util.ImageUploader). Each result is reported to the listener under the photo's path, and
 * a successful upload keeps the server url in the task's uploadedUrl.
 */
public class ImageUploader {

    /** Upload results and progress, keyed by the photo's local path. */
    public interface UploadListener {
        void onUploadFinished(String uploadKey, boolean isSuccess, String errMsg);

        void onUploadProgress(String uploadKey, long uploadedBytes, long totalBytes);
    }

    /**
     * One photo of the grid. state: 0 failed, 1 uploaded, 2 uploading, 3 already on the server
     * (url). A placeholder is the grid's trailing "add photo" cell.
     */
    public static class UploadTask extends ImageItem {
        public String id;
        public String url;
        public String uploadedUrl;
        public int state;
        public boolean placeholder;
    }

    private UploadListener listener;
    /**
     * This holds every task uploaded through this instance, so openPhoto can find a task again by
     * its path.
     */
    private final List<UploadTask> tasks = new ArrayList<UploadTask>();

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void uploadAll(List<UploadTask> photos) {
        if (photos == null) {
            return;
        }
        for (UploadTask task : photos) {
            // Null entries and tasks with no local path are skipped.
            if (task != null && task.path != null) {
                upload(task);
            }
        }
    }

    /** Uploads the photo at path again (the grid's "re-upload" for a failed photo). */
    public void openPhoto(String path) {
        // Every task with that path is uploaded again, not just the first. The loop runs over a
        // copy, so an add to tasks cannot disturb it.
        for (UploadTask task : new ArrayList<UploadTask>(tasks)) {
            if (path != null && path.equals(task.path)) {
                upload(task);
            }
        }
    }

    private void upload(final UploadTask task) {
        // A task is kept in the list once, however often it is uploaded.
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        // finish later moves the state to 1 or 0.
        task.state = 2;
        // A missing file has length 0, so the progress reads 0 of 0.
        final long size = new java.io.File(task.path).length();
        if (listener != null) {
            listener.onUploadProgress(task.path, 0, size);
        }
        List<String> files = new ArrayList<String>();
        files.add(task.path);
        new com.obroria.core.util.ImageUploader(new com.obroria.core.util.ImageUploader.UploadCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                finish(task, null, "上传图片失败");
            }

            @Override
            public void onResponse(Response response) {
                String url = null;
                String msg = "上传图片失败";
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONArray data = json.optJSONArray("data");
                    // Success needs state 0, a non-empty data array and status "1" on the first
                    // entry. The url is taken from that entry.
                    if (json.optInt("state", -1) == 0 && data != null && data.length() > 0
                            && "1".equals(data.getJSONObject(0).optString("status"))) {
                        url = data.getJSONObject(0).optString("url");
                    } else {
                        // When the server sends a msg it replaces the default text; otherwise the
                        // default stays.
                        msg = json.optString("msg", msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This is always reached, so a body that cannot be parsed still ends as a failure
                // with the default message.
                finish(task, url, msg);
            }

            @Override
            public void onError(Exception e) {
                finish(task, null, "上传图片失败");
            }
        }).upload(files);
    }

    private void finish(UploadTask task, String url, String msg) {
        // An empty url counts as a failure, since optString gives "" when url is missing.
        boolean ok = url != null && url.length() > 0;
        if (ok) {
            // A failed retry leaves the uploadedUrl from an earlier success in place.
            task.uploadedUrl = url;
        }
        task.state = ok ? 1 : 0;
        if (listener != null) {
            // Results are keyed by path, and the message is null on success.
            listener.onUploadFinished(task.path, ok, ok ? null : msg);
        }
    }
}

package com.obroria.core.util;

import java.util.List;

/**
 * Sends image files to the upload server, one multipart request per call (UploadTask).
 */
class UploadManager {
    private static UploadManager instance;

    /**
     * Created on the first call; synchronized so concurrent first calls share one instance.
     */
    static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    void upload(List files, ImageUploader.UploadCallback callback) {
        // Each call starts its own UploadTask; calls are never merged.
        new UploadTask(this, files, callback).execute();
    }
}

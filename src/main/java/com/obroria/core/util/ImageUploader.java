/*
 * Holds one callback and passes a list of file paths, with that callback, to the UploadManager
 * singleton. The nested interface is the contract through which upload failures, responses and
 * errors come back.
 */
package com.obroria.core.util;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

public class ImageUploader {
    private UploadCallback callback;

    public ImageUploader(UploadCallback callback){
        this.callback = callback;
    }

    public void upload(List<String> files){
        if(files != null && files.size() >= 0){
            UploadManager.getInstance().upload(files, this.callback);
        }
    }
    
    public interface UploadCallback {
        public void onFailure(Request request, IOException e);
        public void onResponse(Response response);
        public void onError(Exception e);
    }
}

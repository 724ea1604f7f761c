/*
 * Builds and dispatches a multipart image upload on an AsyncTask background thread. Each path
 * becomes a "file[]" form part whose media type comes from the file extension. The request carries
 * channel, version, device, session and location headers. The call is enqueued on OkHttp, so the
 * outcome arrives later through UploadTaskCallback, which forwards it to the stored callback.
 * Exceptions thrown while building the request go to the callback's onError.
 */
package com.obroria.core.util;

import android.os.AsyncTask;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.obroria.android.common.config.ApiUrls;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.location.LocationManager;
import com.obroria.android.common.net.UserSession;

import java.io.File;
import java.util.List;

class UploadTask extends AsyncTask<Void, Void, Void> {


    /**
     * A raw List; each element is cast to String when its form part is built.
     */
    final List files;
    final UploadManager manager;
    final ImageUploader.UploadCallback callback;

    UploadTask(UploadManager manager, List files, ImageUploader.UploadCallback callback) {

        this.manager = manager;
        this.files = files;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient();

            RequestBody fileBody = null;
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);

            File file;
            for (Object filepath : files) {
                file = new File((String)filepath);
                // Takes the text after the last dot, so "photo.jpg" gives "jpg" and the media type
                // "image/jpg". With no dot, lastIndexOf returns -1 and the whole name is used.
                String extension = file.getName().substring(file.getName()
                                             .lastIndexOf(".") + 1, file.getName().length());
                fileBody = RequestBody.create(MediaType.parse("image/" + extension), file);

                builder.addFormDataPart("file[]", file.getName(), fileBody);
            }

            RequestBody body = builder.build();
            Request.Builder requestBuilder = new Request.Builder()
                    .addHeader("Agency", AppConfig.apkChannel)
                    .addHeader("App-Version", AppContext.appVersion)
                    .addHeader("ClientTimeStamp", "2015-12-23 12:59:10")//客户端时间戳
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Device-Id", UserSession.deviceId)
                    .addHeader("lat", String.valueOf(LocationManager.getInstance().getLastLocation().getLatitude()))
                    .addHeader("lng", String.valueOf(LocationManager.getInstance().getLastLocation().getLongitude()))
                    .addHeader("Platform", "android")
                    .addHeader("Token", UserSession.token)
                    .url(ApiUrls.uploadImagesUrl)
                    .post(body);

            Request request = requestBuilder.build();

            //异步请求
            Call call = mOkHttpClient.newCall(request);
            // enqueue returns at once, so doInBackground finishes before the upload does, and the
            // results arrive on an OkHttp worker thread rather than the UI thread.
            call.enqueue(new UploadTaskCallback(this));
        } catch (Exception e){
            // onError runs on the AsyncTask background thread.
            this.callback.onError(e);
        }
        return null;
    }

}

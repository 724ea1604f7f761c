/*
 * Adapts OkHttp's Callback to the task's UploadCallback, passing failures and responses straight
 * through. The response is neither read nor closed here.
 */
package com.obroria.core.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class UploadTaskCallback implements Callback {

    final UploadTask task;

    UploadTaskCallback(UploadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        task.callback.onFailure(request, e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        task.callback.onResponse(response);
    }

}

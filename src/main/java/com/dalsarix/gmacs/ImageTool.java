package com.dalsarix.gmacs;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalsarix.gmacs.proto.CommonPB;
import com.dalsarix.gmacs.proto.ImageToolPB;

/**
 * Wraps the native "ImageTool.*" calls; each request is a protobuf message serialized to bytes,
 * and each reply is parsed back from bytes.
 */
public class ImageTool {

    // singleton

    private ImageTool() {
    }

    public static ImageTool getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily, and the JVM's class initialization makes that creation thread-safe.
     */
    private static class LazyHolder {
        private static final ImageTool INSTANCE = new ImageTool();
    }

    public interface UploadCb {
        void done(CommonPB.NativeError error, String url);    // 最终url
        void done(int percent);
    }

    /**
     * The callback can fire many times: once for each PERCENT reply, then once with a url or an
     * error. A reply of any other type is dropped without a call.
     */
    public void UploadAsync(String fileName, final UploadCb cb) {
        ImageToolPB.UploadImageParam.Builder b = ImageToolPB.UploadImageParam.newBuilder();
        b.setFileName(fileName);

        NativeObject.getInstance().callAsync("ImageTool.UploadAsync", b.build().toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                // The error object is built before the code is checked, so a FINISH reply passes
                // on whatever processNativeError gave for code 0.
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        ImageToolPB.UploadImageResult result = ImageToolPB.UploadImageResult.parseFrom(data);
                        if (result.getCbType() == ImageToolPB.UploadImageResult.Type.PERCENT) {
                            cb.done(result.getPercent());
                        } else if (result.getCbType() == ImageToolPB.UploadImageResult.Type.FINISH) {
                            cb.done(err, result.getUrl());
                        }
                        // Returning here keeps a parsed reply from also reaching the null-url
                        // error call below.
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure is reported as error code -1 in category "ProtoBuff",
                        // with a null url.
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }

                cb.done(err, null);
            }
        });
    }

    public interface DownloadCb {
        void done(CommonPB.NativeError error, String fileName);    // 本地文件名
        void done(int percent);
    }

    /**
     * Works the same way as UploadAsync. On FINISH the callback gets a local file name; on failure
     * it gets null.
     */
    public void DownloadAsync(String url, int height, int width, final DownloadCb cb) {
        ImageToolPB.DownloadImageParam.Builder b = ImageToolPB.DownloadImageParam.newBuilder();
        b.setUrl(url).setHeight(height).setWidth(width);

        NativeObject.getInstance().callAsync("ImageTool.DownloadAsync", b.build().toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        ImageToolPB.DownloadImageResult result = ImageToolPB.DownloadImageResult.parseFrom(data);
                        if (result.getCbType() == ImageToolPB.DownloadImageResult.Type.PERCENT) {
                            cb.done(result.getPercent());
                        } else if (result.getCbType() == ImageToolPB.DownloadImageResult.Type.FINISH) {
                            cb.done(err, result.getFileName());
                        }
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }

                cb.done(err, null);
            }
        });
    }

    // 返回null代表没有缓存
    public String GetCacheFile(String url, int height, int width) {
        String res = null;
        ImageToolPB.GetCacheFileParam.Builder b = ImageToolPB.GetCacheFileParam.newBuilder();
        b.setUrl(url).setHeight(height).setWidth(width);

        // This call is synchronous and blocks the calling thread until the native side replies.
        byte[] data = NativeObject.getInstance().call("ImageTool.GetCacheFile", b.build().toByteArray());
        try {
            ImageToolPB.GetCacheFileRes result = ImageToolPB.GetCacheFileRes.parseFrom(data);
            if (!result.getFileName().isEmpty()) {
                res = result.getFileName();
            }
        } catch (InvalidProtocolBufferException e) {
            Log.e("[GMACS][JNI]", e.getMessage());
        }

        return res;
    }
}

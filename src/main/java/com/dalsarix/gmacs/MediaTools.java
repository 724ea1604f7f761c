package com.dalsarix.gmacs;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalsarix.gmacs.proto.CommonPB;
import com.dalsarix.gmacs.proto.MediaToolsPB;

/**
 * Wraps the native "MediaTools.*" calls for file download and audio upload. Progress is reported
 * as a current and total pair, not as a percent.
 */
public class MediaTools {

    // singleton

    private MediaTools() {
    }

    public static MediaTools getInstance() {
        return MediaTools.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final MediaTools INSTANCE = new MediaTools();
    }

    public interface DownloadListener {
        void onProgress(int current, int total);
        void onDone(CommonPB.NativeError err, String localFilePath);
    }

    /**
     * Calls onProgress zero or more times, then onDone. On failure, onDone gets an empty string,
     * not null, unlike ImageTool.
     */
    public void downloadFileAsync(final String url, final DownloadListener listener) {
        MediaToolsPB.DownloadFileParam param = MediaToolsPB.DownloadFileParam.newBuilder()
                .setAccessUrl(url)
                .build();
        NativeObject.getInstance().callAsync("MediaTools.DownloadFileAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        MediaToolsPB.DownloadFileResult result = MediaToolsPB.DownloadFileResult.parseFrom(data);
                        // A reply with neither DONE nor PROGRESS type calls no listener method at
                        // all.
                        MediaToolsPB.DownloadFileResult.Type type = result.getType();
                        if (type == MediaToolsPB.DownloadFileResult.Type.DONE) {
                            listener.onDone(err, result.getLocalFilePath());
                        } else if (type == MediaToolsPB.DownloadFileResult.Type.PROGRESS) {
                            listener.onProgress(result.getProgress().getCurrent(), result.getProgress().getTotal());
                        }
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        // A bad reply is passed to onDone as error code -1 in category
                        // "ProtoBuff", with the path "".
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }

                listener.onDone(err, "");
            }
        });
    }

    public interface UploadListener {
        void onProgress(int current, int total);
        void onDone(CommonPB.NativeError err, String url);    // 最终url
    }

    /**
     * Same protocol as downloadFileAsync. On DONE, onDone gets the access url; on failure it gets
     * "".
     */
    public void uploadAudioFileAsync(String localFilePath, final UploadListener listener) {
        MediaToolsPB.UploadAudioFileParam param = MediaToolsPB.UploadAudioFileParam.newBuilder()
                .setLocalFilePath(localFilePath)
                .build();
        NativeObject.getInstance().callAsync("MediaTools.UploadAudioFileAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        MediaToolsPB.UploadAudioFileResult result = MediaToolsPB.UploadAudioFileResult.parseFrom(data);
                        MediaToolsPB.UploadAudioFileResult.Type type = result.getType();
                        if (type == MediaToolsPB.UploadAudioFileResult.Type.DONE) {
                            listener.onDone(err, result.getAccessUrl());
                        } else if (type == MediaToolsPB.UploadAudioFileResult.Type.PROGRESS) {
                            listener.onProgress(result.getProgress().getCurrent(), result.getProgress().getTotal());
                        }
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }

                listener.onDone(err, "");
            }
        });
    }
}

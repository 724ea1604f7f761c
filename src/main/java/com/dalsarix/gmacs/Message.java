package com.dalsarix.gmacs;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalsarix.gmacs.proto.CommonPB;
import com.dalsarix.gmacs.proto.MessagePB;

import java.util.List;

/**
 * Wraps the native "Message.*" calls. Every result goes through a callback, and the thread it runs
 * on is decided by NativeObject.
 */
public class Message {

    // singleton

    private Message() {
    }

    public static Message getInstance() {
        return Message.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final Message INSTANCE = new Message();
    }

    public interface SaveMsgCb {
        void done(CommonPB.NativeError err, CommonPB.Msg msg);
    }

    /**
     * The callback gets the message as the native side sent it back, parsed anew, not the msg that
     * was passed in. On any failure that message is null.
     */
    public void saveAsync(CommonPB.Msg msg, final SaveMsgCb cb) {
        NativeObject.getInstance().callAsync("Message.SaveAsync", msg.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                // This local hides the outer msg parameter, so the callback never sees the
                // caller's object.
                CommonPB.Msg msg = null;
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        msg = CommonPB.Msg.parseFrom(data);
                    } catch (InvalidProtocolBufferException e) {
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }

                cb.done(err, msg);
            }
        });
    }

    public interface ActionCb {
        void done(CommonPB.NativeError err);
    }

    /**
     * Only an error result comes back; the reply bytes are not parsed.
     */
    public void sendAsync(CommonPB.Msg msg, final ActionCb cb) {
        NativeObject.getInstance().callAsync("Message.SendAsync", msg.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    public interface GetHistoryMsgCb {
        void done(CommonPB.NativeError err, List<CommonPB.Msg> msgList);
    }

    /**
     * The beginMsgId and count values are passed to the native side unchecked. On failure msgList
     * is null, not an empty list.
     */
    public void getHistoryAsync(String otherId, int otherSource, long beginMsgId, int count, final GetHistoryMsgCb cb) {
        MessagePB.GetHistoryMsgParam param = MessagePB.GetHistoryMsgParam.newBuilder()
                .setOtherId(otherId).setOtherSource(otherSource).setBeginMsgId(beginMsgId).setCount(count)
                .build();
        NativeObject.getInstance().callAsync("Message.GetHistoryAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        MessagePB.GetHistoryMsgResult result = MessagePB.GetHistoryMsgResult.parseFrom(data);
                        List<CommonPB.Msg> msgList = result.getMsgList();
                        cb.done(err, msgList);
                        // Returning here stops a second callback with a null list.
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

    public void deleteByTalkIdAsync(String otherId, int otherSource, final ActionCb cb) {
        MessagePB.DeleteByTalkIdParam param = MessagePB.DeleteByTalkIdParam.newBuilder()
                .setOtherId(otherId)
                .setOtherSource(otherSource)
                .build();
        NativeObject.getInstance().callAsync("Message.DeleteByTalkIdAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    /**
     * One protobuf repeated msgId entry is added per element. An empty array sends an empty list,
     * and a null array throws before any native call.
     */
    public void deleteByMsgIdAsync(long[] msgIds, final ActionCb cb) {
        MessagePB.DeleteByMsgIdParam.Builder b = MessagePB.DeleteByMsgIdParam.newBuilder();
        for (long msgId : msgIds) {
            b.addMsgId(msgId);
        }
        // This builder is created and then thrown away; it has no effect on the request.
        CommonPB.Msg.newBuilder();

        NativeObject.getInstance().callAsync("Message.DeleteByMsgIdAsync", b.build().toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    public void updateReadStatusByMsgIdAsync(long msgId, CommonPB.ReadStatus readStatus, final ActionCb cb) {
        MessagePB.UpdateReadStatusByMsgIdParam param = MessagePB.UpdateReadStatusByMsgIdParam.newBuilder()
                .setMsgId(msgId).setReadStatus(readStatus)
                .build();
        NativeObject.getInstance().callAsync("Message.UpdateReadStatusByMsgIdAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    public void updateReadStatusByTalkIdAsync(String otherId, int otherSource, CommonPB.ReadStatus readStatus, final ActionCb cb) {
        MessagePB.UpdateReadStatusByTalkIdParam param = MessagePB.UpdateReadStatusByTalkIdParam.newBuilder()
                .setOtherId(otherId).setOtherSource(otherSource).setReadStatus(readStatus)
                .build();
        NativeObject.getInstance().callAsync("Message.UpdateReadStatusByTalkIdAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    public void updatePlayStatusByMsgIdAsync(long msgId, CommonPB.PlayStatus status, final ActionCb cb) {
        MessagePB.UpdatePlayStatusByMsgIdParam param = MessagePB.UpdatePlayStatusByMsgIdParam.newBuilder()
                .setMsgId(msgId).setPlayStatus(status)
                .build();
        NativeObject.getInstance().callAsync("Message.UpdatePlayStatusByMsgIdAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    public void updatePlayStatusByTalkIdAsync(String otherId, int otherSource, CommonPB.PlayStatus playStatus, final ActionCb cb) {
        MessagePB.UpdatePlayStatusByTalkIdParam param = MessagePB.UpdatePlayStatusByTalkIdParam.newBuilder()
                .setOtherId(otherId).setOtherSource(otherSource).setPlayStatus(playStatus)
                .build();
        NativeObject.getInstance().callAsync("Message.UpdatePlayStatusByTalkIdAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    public interface GetUnreadMsgCb {
        void done(CommonPB.NativeError err, int count);
    }

    /**
     * On failure the count is 0, so callers must check err to tell "no unread" apart from a failed
     * call.
     */
    public void getUnreadCountByTalkIdAsync(String otherId, int otherSource, final GetUnreadMsgCb cb) {
        MessagePB.GetUnreadCountByTalkIdParam param = MessagePB.GetUnreadCountByTalkIdParam.newBuilder()
                .setOtherId(otherId).setOtherSource(otherSource)
                .build();

        NativeObject.getInstance().callAsync("Message.GetUnreadCountByTalkIdAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        MessagePB.GetUnreadCountResult result = MessagePB.GetUnreadCountResult.parseFrom(data);
                        int count = result.getCount();
                        cb.done(err, count);
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }

                cb.done(err, 0);
            }
        });
    }

    /**
     * The types list is copied into the request with addAllMsgType. An empty list is sent as given
     * and is not treated specially.
     */
    public void getUnreadCountByMsgTypeAsync(List<CommonPB.MsgType> types, final GetUnreadMsgCb cb) {
        MessagePB.GetUnreadCountByMsgTypeParam param = MessagePB.GetUnreadCountByMsgTypeParam.newBuilder()
                .addAllMsgType(types)
                .build();

        NativeObject.getInstance().callAsync("Message.GetUnreadCountByMsgTypeAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                if (errCode == 0) {
                    try {
                        MessagePB.GetUnreadCountResult result = MessagePB.GetUnreadCountResult.parseFrom(data);
                        int count = result.getCount();
                        cb.done(err, count);
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }

                cb.done(err, 0);
            }
        });
    }

    public interface RecvMsgListener {
        void msgRecved(CommonPB.Msg msg);
    }

    /**
     * Each call registers another native callback, which can fire once per received message.
     * Nothing here removes a registration, so calling this twice may deliver every message twice.
     */
    public void regRecvMsgListener(final RecvMsgListener listener) {
        CommonPB.Empty.Builder param = CommonPB.Empty.newBuilder();
        NativeObject.getInstance().callAsync("Message.RegRecvMsgCb", param.build().toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                // A nonzero code is ignored without a log, and a parse failure is only logged. In
                // both cases the listener is not told.
                if (errCode == 0) {
                    try {
                        CommonPB.Msg msg = CommonPB.Msg.parseFrom(data);
                        listener.msgRecved(msg);
                    } catch (InvalidProtocolBufferException e) {
                        Log.e("Gmacs.Message", e.getMessage());
                    }
                }
            }
        });
    }
}

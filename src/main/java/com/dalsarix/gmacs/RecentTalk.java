/*
 * Public asynchronous API for recent talks. Each method builds a RecentTalkPB parameter message,
 * serializes it, and passes it to NativeObject.callAsync under a "RecentTalk.*" operation name.
 * The anonymous Callback runs processNativeError on the returned code and bytes. For query methods
 * it then parses the matching result message on success and hands the outcome to the caller's
 * callback. Callers reach the object only through the lazily created singleton.
 */
package com.dalsarix.gmacs;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalsarix.gmacs.proto.CommonPB;
import com.dalsarix.gmacs.proto.RecentTalkPB;

import java.util.List;

public class RecentTalk {
    /**
     * The constructor is private so that getInstance is the only source of an instance.
     */
    private RecentTalk(){}

    public static RecentTalk getInstance() {
        return RecentTalk.LazyHolder.INSTANCE;
    }

    public interface GetTalkByIdCb {
        void done(CommonPB.NativeError error, CommonPB.Talk talk);
    }

    /**
     * Each native callback invokes cb once. On success cb gets the parsed talk, and on failure it
     * gets a null talk plus a NativeError.
     */
    public void getTalkByIdAsync(String otherId, int otherSource, final GetTalkByIdCb cb) {
        RecentTalkPB.GetTalkByIdParam param = RecentTalkPB.GetTalkByIdParam.newBuilder()
                .setOtherId(otherId).setOtherSource(otherSource).build();

        NativeObject.getInstance().callAsync("RecentTalk.GetTalkByIdAsync",
                param.toByteArray(),
                new NativeObject.Callback() {
                    @Override
                    public void done(int error_code, byte[] callback_data) {
                        // When error_code is 0, this error carries only code 0 and callback_data
                        // is treated as a GetTalkByIdResult. For example, error_code 3 skips the
                        // parse, so cb gets the NativeError decoded from the bytes and a null
                        // talk.
                        CommonPB.NativeError error = NativeObject.processNativeError(error_code, callback_data);
                        CommonPB.Talk ret_talk = null;
                        if (error_code == 0) {
                            try {
                                RecentTalkPB.GetTalkByIdResult ret = RecentTalkPB.GetTalkByIdResult.parseFrom(callback_data);
                                ret_talk = ret.getTalk();
                                cb.done(error, ret_talk);
                                // Returning here keeps the fall-through call below from invoking
                                // cb a second time.
                                return;
                            } catch (InvalidProtocolBufferException e) {
                                CommonPB.NativeError.Builder error_build = CommonPB.NativeError.newBuilder();
                                error_build.setErrorCode(-1)
                                        .setErrorCategory("ProtoBuff")
                                        .setErrorMessage(e.getMessage());
                                // This replaces the code-0 error so that the caller sees a
                                // failure: code -1, category "ProtoBuff" and the parser message,
                                // with ret_talk left null.
                                error = error_build.build();
                            }
                        }
                        cb.done(error, ret_talk);
                    }
                });
    }

    public interface GetTalkByMsgTypeCb {
        void done(CommonPB.NativeError error, List<CommonPB.Talk> talkList);
    }

    /**
     * The message types are copied into the parameter in list order. The callback follows the same
     * success, failure and parse-error pattern as getTalkByIdAsync, but it delivers a list of
     * talks.
     */
    public void getTalkByMsgTypeAsync(List<CommonPB.MsgType> msgType, final GetTalkByMsgTypeCb cb) {
        RecentTalkPB.GetTalkByMsgTypeParam param = RecentTalkPB.GetTalkByMsgTypeParam.newBuilder()
                .addAllMsgType(msgType).build();

        NativeObject.getInstance().callAsync("RecentTalk.GetTalkByMsgTypeAsync",
                param.toByteArray(), new NativeObject.Callback() {
                    @Override
                    public void done(int error_code, byte[] callback_data) {
                        CommonPB.NativeError error = NativeObject.processNativeError(error_code, callback_data);
                        List<CommonPB.Talk> ret_talk = null;
                        if (error_code == 0) {
                            try {
                                RecentTalkPB.GetTalkByMsgTypeResult ret =
                                        RecentTalkPB.GetTalkByMsgTypeResult.parseFrom(callback_data);
                                // Protobuf repeated-field getters return an unmodifiable list, so
                                // callers must copy it before changing it.
                                ret_talk = ret.getTalkList();
                                cb.done(error, ret_talk);
                                return;
                            } catch (InvalidProtocolBufferException e) {
                                CommonPB.NativeError.Builder error_build = CommonPB.NativeError.newBuilder();
                                error_build.setErrorCode(-1)
                                        .setErrorCategory("ProtoBuff")
                                        .setErrorMessage(e.getMessage());
                                // After a parse failure ret_talk stays null, so the caller gets a
                                // null list rather than an empty one.
                                error = error_build.build();
                            }
                        }
                        cb.done(error, ret_talk);
                    }
                });
    }

    public interface ActionCb {
        void done(CommonPB.NativeError error);
    }

    /**
     * A delete returns no payload, so the callback only converts the code and bytes into a
     * NativeError. An error with code 0 signals success.
     */
    public void deleteTalkByIdAsync(String otherId, int otherSource, final ActionCb cb) {
        RecentTalkPB.DeleteTalkByIdParam param = RecentTalkPB.DeleteTalkByIdParam.newBuilder()
                .setOtherId(otherId).setOtherSource(otherSource).build();

        NativeObject.getInstance().callAsync("RecentTalk.DeleteTalkByIdAsync",
                param.toByteArray(), new NativeObject.Callback() {
                    @Override
                    public void done(int error_code, byte[] callback_data) {
                        CommonPB.NativeError error = NativeObject.processNativeError(error_code, callback_data);
                        cb.done(error);
                    }
                });
    }

    /**
     * Like deleteTalkByIdAsync, this passes only the converted error to cb. The message types are
     * sent in list order.
     */
    public void deleteTalkByMsgTypeAsync(List<CommonPB.MsgType> msgType, final ActionCb cb) {
        RecentTalkPB.DeleteTalkByMsgTypeParam param = RecentTalkPB.DeleteTalkByMsgTypeParam.newBuilder()
                .addAllMsgType(msgType).build();

        NativeObject.getInstance().callAsync("RecentTalk.DeleteTalkByMsgTypeAsync",
                param.toByteArray(), new NativeObject.Callback() {
                    @Override
                    public void done(int error_code, byte[] callback_data) {
                        CommonPB.NativeError error = NativeObject.processNativeError(error_code, callback_data);
                        cb.done(error);
                    }
                });
    }

    public interface TalkChangeListener {
        void done();
    }

    /**
     * The native side requires a byte payload, so an empty message is serialized as the parameter.
     * The listener receives no data and runs only when the callback's code is 0. Non-zero codes
     * are dropped without notifying anyone.
     */
    public void regTalkChangeListener(final TalkChangeListener listener) {
        CommonPB.Empty.Builder empty_builder = CommonPB.Empty.newBuilder();
        NativeObject.getInstance().callAsync("RecentTalk.RegTalkChangeCb",
                empty_builder.build().toByteArray(), new NativeObject.Callback() {
                    @Override
                    public void done(int error_code, byte[] callback_data) {
                        if (error_code == 0) {
                            listener.done();
                        }
                    }
                });
    }

    /**
     * This holder delays construction of the singleton until the first getInstance call, and the
     * JVM's class initialization makes that construction thread-safe.
     */
    private static class LazyHolder {
        private static final RecentTalk INSTANCE = new RecentTalk();
    }
}

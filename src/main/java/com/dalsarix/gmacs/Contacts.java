/*
 * Contacts forwards contact operations to a native layer and delivers the outcome through
 * caller-supplied callbacks. Each public method packs its arguments into a protobuf message and
 * passes the serialized bytes, with a string method name, to NativeObject.getInstance().callAsync.
 * When the reply arrives, processNativeError turns the error code and reply bytes into a
 * NativeError, which reaches the callback on every path. Query methods parse a typed result only
 * when the code is 0, while action methods report just the error plus the echoed id and source.
 * Callers share one instance, and it holds no fields of its own.
 */
package com.dalsarix.gmacs;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalsarix.gmacs.proto.CommonPB;
import com.dalsarix.gmacs.proto.ContactsPB;

import java.util.List;

/**
 * Every request here is independent, because the class keeps no per-call state.
 */
public class Contacts {
    /**
     * The constructor is private, so the only instance is the one made by LazyHolder.
     */
    private Contacts() {
    }

    /**
     * This is the holder idiom: INSTANCE is built the first time LazyHolder is touched, and JVM
     * class initialization runs that once even when threads race.
     */
    public static Contacts getInstance() {
        return Contacts.LazyHolder.INSTANCE;
    }

    /**
     * The request body is an empty message. The callback gets the full contact list on success and
     * null on any failure.
     */
    public void getContactsAsync(final GetContactsCb cb) {
        CommonPB.Empty.Builder params = CommonPB.Empty.newBuilder();
        NativeObject.getInstance().callAsync("Contacts.GetContactsAsync", params.build().toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                // The error object is built for every reply, successful ones included, and it is
                // what the callback receives in both branches.
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                // Only a zero code means res holds a GetContactsAsyncResult, so parsing is skipped
                // for any other code.
                if (errCode == 0) {
                    try {
                        ContactsPB.GetContactsAsyncResult outParam = ContactsPB.GetContactsAsyncResult.parseFrom(res);

                        // The return keeps the fall-through call below from firing a second time,
                        // so the callback runs exactly once per reply.
                        cb.done(nativeError, outParam.getContactsList());
                        return;
                    } catch (InvalidProtocolBufferException ex) {
                        // A reply that claims success but will not parse is reported as code -1 in
                        // category "ProtoBuff", carrying the parser's message. Control then
                        // reaches the failure call below.
                        nativeError = CommonPB.NativeError.newBuilder().setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(ex.getMessage()).build();
                    }
                }
                // This line is reached for a nonzero code or a parse failure. The list is null
                // here rather than empty, so the callback must null-check it.
                cb.done(nativeError, null);
            }
        });
    }

    /**
     * This method asks for one user's profile. The id and source are echoed to the callback, so a
     * caller with several lookups in flight can match each reply to its request.
     */
    public void getUserInfoAsync(String userId, int userSource, final GetUserInfoCb cb) {
        // These are final copies of the arguments, so the anonymous callback can capture them.
        final String userId_ = userId;
        final int userSource_ = userSource;

        // Generated protobuf setters reject null, so a null userId throws NullPointerException
        // here, before any native call is made.
        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.GetUserInfoAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                if (errCode == 0) {
                    try {
                        ContactsPB.GetUserInfoResult outParam = ContactsPB.GetUserInfoResult.parseFrom(res);

                        // The ContactInfo comes from the parsed reply and is passed with the id
                        // and source of this request.
                        cb.done(nativeError, outParam.getUserInfo(), userId_, userSource_);
                        return;
                    } catch (InvalidProtocolBufferException ex) {
                        nativeError = CommonPB.NativeError.newBuilder().setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(ex.getMessage()).build();
                    }
                }
                // On failure the user argument is null, but the id and source are still supplied.
                cb.done(nativeError, null, userId_, userSource_);
            }
        });
    }

    /**
     * This works like getUserInfoAsync, but it calls Contacts.GetUserOnlineInfoAsync and yields a
     * UserOnlineInfo instead of a ContactInfo.
     */
    public void getUserOnlineInfoAsync(String userId, int userSource, final GetUserOnlineInfoCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.GetUserOnlineInfoAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                if (errCode == 0) {
                    try {
                        ContactsPB.GetUserOnlineInfoResult outParam = ContactsPB.GetUserOnlineInfoResult.parseFrom(res);

                        // The online info object is handed over on success only.
                        cb.done(nativeError, outParam.getOnlineInfo(), userId_, userSource_);
                        return;
                    } catch (InvalidProtocolBufferException ex) {
                        nativeError = CommonPB.NativeError.newBuilder().setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(ex.getMessage()).build();
                    }
                }
                cb.done(nativeError, null, userId_, userSource_);
            }
        });
    }

    /**
     * This is an action call with no result payload. The reply bytes go only to
     * processNativeError, and the callback learns the outcome solely from the error object.
     */
    public void delContactAsync(String userId, int userSource, final DelContactCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.DelContactAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                // No zero-code check is made, so the callback runs once for success and failure
                // alike.
                cb.done(nativeError, userId_, userSource_);

            }
        });
    }

    /**
     * This is the same request shape as delContactAsync, sent under the name
     * Contacts.AddContactAsync.
     */
    public void addContactAsync(String userId, int userSource, final AddContactCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.AddContactAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                // The callback must inspect the error to tell whether the add succeeded.
                cb.done(nativeError, userId_, userSource_);

            }
        });
    }

    /**
     * This is another payload-free action keyed by id and source, sent as Contacts.StarAsync.
     */
    public void starAsync(String userId, int userSource, final StarCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.StarAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, userId_, userSource_);

            }
        });
    }

    /**
     * This sends Contacts.UnStarAsync, with the same parameters and callback shape as starAsync.
     */
    public void unStarAsync(String userId, int userSource, final UnStarCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.UnStarAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, userId_, userSource_);

            }
        });
    }

    /**
     * This is a payload-free action sent as Contacts.AttentionAsync. Only the error and the echoed
     * id and source come back.
     */
    public void attentionAsync(String userId, int userSource, final AttentionCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.AttentionAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, userId_, userSource_);

            }
        });
    }

    /**
     * This sends Contacts.UnAttentionAsync, mirroring attentionAsync.
     */
    public void unAttentionAsync(String userId, int userSource, final UnAttentionCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.UnAttentionAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, userId_, userSource_);

            }
        });
    }

    /**
     * This sends Contacts.AddBlackListAsync with the common user parameters. The reply carries no
     * data beyond the error.
     */
    public void addBlackListAsync(String userId, int userSource, final AddBlackListCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.AddBlackListAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, userId_, userSource_);

            }
        });
    }

    /**
     * This sends a RemarkParam with four fields. Only targetId and targetSource are echoed, so
     * guestName and postData are not returned to the caller.
     */
    public void remarkAsync(String targetId, int targetSource, String guestName, String postData, final RemarkCb cb) {
        final String targetId_ = targetId;
        final int targetSource_ = targetSource;

        // The protobuf setters throw NullPointerException on null, so targetId, guestName and
        // postData must all be non-null. An empty string is the way to send no value.
        ContactsPB.RemarkParam params = ContactsPB.RemarkParam.newBuilder()
                .setTargetId(targetId)
                .setTargetSource(targetSource)
                .setGuestName(guestName)
                .setPostData(postData)
                .build();

        // The reply is not parsed, and the callback receives only the error and the target pair.
        NativeObject.getInstance().callAsync("Contacts.RemarkAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, targetId_, targetSource_);

            }
        });
    }

    /**
     * This builds exactly the same RemarkParam as remarkAsync, differing only in the native method
     * name Contacts.RemarkLocalAsync.
     */
    public void remarkLocalAsync(String targetId, int targetSource, String guestName, String postData, final RemarkLocalCb cb) {
        final String targetId_ = targetId;
        final int targetSource_ = targetSource;

        ContactsPB.RemarkParam params = ContactsPB.RemarkParam.newBuilder()
                .setTargetId(targetId)
                .setTargetSource(targetSource)
                .setGuestName(guestName)
                .setPostData(postData)
                .build();

        NativeObject.getInstance().callAsync("Contacts.RemarkLocalAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, targetId_, targetSource_);

            }
        });
    }

    /**
     * This is like remarkAsync but uses ExtraParam, which has no guestName. postData must be
     * non-null for the builder.
     */
    public void extraAsync(String targetId, int targetSource, String postData, final ExtraCb cb) {
        final String targetId_ = targetId;
        final int targetSource_ = targetSource;

        ContactsPB.ExtraParam params = ContactsPB.ExtraParam.newBuilder()
                .setTargetId(targetId)
                .setTargetSource(targetSource)
                .setPostData(postData)
                .build();

        // The callback receives no data back, just the error and the target pair.
        NativeObject.getInstance().callAsync("Contacts.ExtraAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                cb.done(nativeError, targetId_, targetSource_);

            }
        });
    }

    /**
     * This fetches the string stored for a user. It pairs with extraAsync on the request side, but
     * it takes the common user parameters instead of ExtraParam.
     */
    public void getExtraAsync(String userId, int userSource, final GetExtraCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.GetExtraAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                if (errCode == 0) {
                    try {
                        ContactsPB.GetExtraResult outParam = ContactsPB.GetExtraResult.parseFrom(res);

                        // The data string is delivered on success, and it is null only on the
                        // failure path below.
                        cb.done(nativeError, outParam.getData(), userId_, userSource_);
                        return;
                    } catch (InvalidProtocolBufferException ex) {
                        nativeError = CommonPB.NativeError.newBuilder().setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(ex.getMessage()).build();
                    }
                }
                cb.done(nativeError, null, userId_, userSource_);
            }
        });
    }

    /**
     * Only a source is sent, so no id is echoed. The callback gets just the error and the list of
     * UserInfo.
     */
    public void getPublicAccountListAsync(int targetSource, final GetPublicAccountListCb cb) {
        ContactsPB.GetPublicAccountListParam params = ContactsPB.GetPublicAccountListParam.newBuilder().setTargetSource(targetSource).build();

        NativeObject.getInstance().callAsync("Contacts.GetPublicAccountListAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                if (errCode == 0) {
                    try {
                        ContactsPB.GetPublicAccountListResult outParam = ContactsPB.GetPublicAccountListResult.parseFrom(res);

                        // The user list is taken from the parsed reply. As in getContactsAsync,
                        // failure passes null instead of an empty list.
                        cb.done(nativeError, outParam.getUsersList());
                        return;
                    } catch (InvalidProtocolBufferException ex) {
                        nativeError = CommonPB.NativeError.newBuilder().setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(ex.getMessage()).build();
                    }
                }
                cb.done(nativeError, null);
            }
        });
    }

    /**
     * This fetches a menuData string for the given user through Contacts.GetPAFunctionConfAsync,
     * parsing the reply only when the code is 0.
     */
    public void getPAFunctionConfAsync(String userId, int userSource, final GetPAFunctionConfCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams params = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();

        NativeObject.getInstance().callAsync("Contacts.GetPAFunctionConfAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                if (errCode == 0) {
                    try {
                        ContactsPB.GetPAFunctionConfResult outParam = ContactsPB.GetPAFunctionConfResult.parseFrom(res);

                        cb.done(nativeError, outParam.getMenuData(), userId_, userSource_);
                        return;
                    } catch (InvalidProtocolBufferException ex) {
                        nativeError = CommonPB.NativeError.newBuilder().setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(ex.getMessage()).build();
                    }
                }
                // Here menuData is null, and the id and source still identify the request.
                cb.done(nativeError, null, userId_, userSource_);
            }
        });
    }


    /**
     * This registers with the native side using an empty message. The error result is discarded,
     * so the callback cannot tell success from failure.
     */
    public void regContactsChangeCb(final ContactsChangeCb cb) {
        CommonPB.Empty.Builder params = CommonPB.Empty.newBuilder();
        NativeObject.getInstance().callAsync("Contacts.RegContactsChangeCb", params.build().toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                //无错误码
                NativeObject.processNativeError(errCode, res);
                // cb.done runs whatever errCode is, and it takes no arguments, so any changed data
                // must be fetched again, for example with getContactsAsync.
                cb.done();
            }
        });
    }

    /**
     * This nests the common user parameters inside ReportUserParam together with reportInfo, which
     * must be non-null for the builder.
     */
    public void reportUserAsync(String userId,int userSource,String reportInfo, final ReportUserCb cb) {
        final String userId_ = userId;
        final int userSource_ = userSource;

        CommonPB.UserInfoCommonParams userParams = CommonPB.UserInfoCommonParams.newBuilder().setUserId(userId).setUserSource(userSource).build();
        // userParams has to be fully built first, because setUserCommon takes the built message.
        ContactsPB.ReportUserParam params= ContactsPB.ReportUserParam.newBuilder().setUserCommon(userParams).setReportInfo(reportInfo).build();

        NativeObject.getInstance().callAsync("Contacts.ReportUserAsync", params.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] res) {
                CommonPB.NativeError nativeError = NativeObject.processNativeError(errCode, res);
                if (errCode == 0){
                    try {
                        ContactsPB.ReportUserResult outParam = ContactsPB.ReportUserResult.parseFrom(res);
                        // getSuccess returns a primitive boolean, which is boxed here to match the
                        // callback's Boolean parameter.
                        Boolean ok = outParam.getSuccess();
                        String msg = outParam.getText();

                        // On success, both the flag and the text come from the reply, so ok may
                        // still be false with a zero error code.
                        cb.done(nativeError, ok, msg, userId_, userSource_);

                        return ;

                    } catch (InvalidProtocolBufferException ex) {
                        nativeError = CommonPB.NativeError.newBuilder().setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(ex.getMessage()).build();
                    }
                }
                // The failure path passes false and a null message, so a null msg marks that no
                // reply was parsed.
                cb.done(nativeError, false, null, userId_, userSource_);

            }
        });
    }

    //******** call backs ********
    public interface GetContactsCb {
        /**
         * contacts is null whenever the call failed or the reply would not parse. Otherwise it is
         * the parsed list.
         */
        void done(CommonPB.NativeError error, List<CommonPB.ContactInfo> contacts);
    }

    public interface GetUserInfoCb {
        /**
         * user is null on failure, while userId and userSource always match the arguments of the
         * request.
         */
        void done(CommonPB.NativeError error, CommonPB.ContactInfo user, String userId, int userSource);
    }

    public interface GetUserOnlineInfoCb {
        /**
         * user holds the online info from the reply, or null when the error path was taken.
         */
        void done(CommonPB.NativeError error, ContactsPB.UserOnlineInfo user, String userId, int userSource);
    }

    public interface DelContactCb {
        /**
         * The payload-free action callbacks share this shape, and error alone tells success from
         * failure.
         */
        void done(CommonPB.NativeError error, String userId, int userSource);
    }

    public interface AddContactCb {
        void done(CommonPB.NativeError error, String userId, int userSource);
    }

    public interface StarCb {
        void done(CommonPB.NativeError error, String userId, int userSource);
    }

    public interface UnStarCb {
        void done(CommonPB.NativeError error, String userId, int userSource);
    }

    public interface AttentionCb {
        void done(CommonPB.NativeError error, String userId, int userSource);
    }

    public interface UnAttentionCb {
        void done(CommonPB.NativeError error, String userId, int userSource);
    }

    public interface AddBlackListCb {
        void done(CommonPB.NativeError error, String userId, int userSource);
    }


    public interface RemarkCb {
        /**
         * targetId and targetSource echo the remark request, and the guest name and post data are
         * not passed back.
         */
        void done(CommonPB.NativeError error, String targetId, int targetSource);
    }

    public interface RemarkLocalCb {
        void done(CommonPB.NativeError error, String targetId, int targetSource);
    }

    public interface ExtraCb {
        void done(CommonPB.NativeError error, String targetId, int targetSource);
    }

    public interface GetExtraCb {
        /**
         * data is the string from GetExtraResult, or null on failure.
         */
        void done(CommonPB.NativeError error, String data, String userId, int userSource);
    }

    public interface GetPublicAccountListCb {
        /**
         * This list holds UserInfo, not the ContactInfo of GetContactsCb. It is null on failure.
         */
        void done(CommonPB.NativeError error, List<CommonPB.UserInfo> users);
    }

    public interface GetPAFunctionConfCb {
        /**
         * menuData is the raw string from the reply, and this class does not interpret it.
         */
        void done(CommonPB.NativeError error, String menuData, String userId, int userSource);
    }

    public interface ContactsChangeCb{
        /**
         * This callback is called with no arguments once the registration call answers.
         */
        void done();
    }
    public interface ReportUserCb{
        /**
         * errMsg receives the reply's text field on success as well as failure, and it is null
         * only when no reply was parsed.
         */
        void done(CommonPB.NativeError error,Boolean ok, String errMsg, String userId, int userSource);
    }
    //+++++++++ call backs ++++++++

    //单例
    private static class LazyHolder {
        /**
         * The single instance is created on first access through getInstance.
         */
        private static final Contacts INSTANCE = new Contacts();
    }
}

/*
 * A process-wide singleton that turns each operation into a protobuf message and serializes it. It
 * hands the bytes to NativeObject under a "Client.*" method name. The synchronous calls return
 * nothing to the caller. Login and connection registration get their results through
 * NativeObject.Callback, where processNativeError converts them before they reach the caller's
 * interface. The class keeps no state beyond the instance, so the order of init, login and cleanup
 * is left to the callers.
 */
package com.dalsarix.gmacs;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalsarix.gmacs.proto.ClientPB;
import com.dalsarix.gmacs.proto.CommonPB;

/**
 * Wraps the native "Client.*" calls: session set-up, login, connection settings and connection
 * status notifications.
 */
public class Client {

    private Client() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes sure it is created only once, even across threads.
     */
    public static Client getInstance() {
        return Client.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final Client INSTANCE = new Client();
    }

    public interface LoginCb {
        void done(CommonPB.NativeError error);
    }

    public interface ConnectListener {
        void connectStatusChanged(CommonPB.NativeError error, CommonPB.ConnectionStatus status);
    }

    public void init(String cacheDir, String userId, String token, String name) {
        ClientPB.InitParam param = ClientPB.InitParam.newBuilder()
                .setCacheDir(cacheDir).setUserId(userId).setToken(token).setName(name)
                .build();
        // Any result of the native call is dropped; init reports nothing back.
        NativeObject.getInstance().call("Client.Init", param.toByteArray());
    }

    /**
     * Only an error result comes back; code 0 means logged in.
     */
    public void loginAsync(String uid, String token, int source, final LoginCb cb) {
        ClientPB.LoginParam param = ClientPB.LoginParam.newBuilder()
                .setUserId(uid).setToken(token).setSource(source)
                .build();
        NativeObject.getInstance().callAsync("Client.LoginAsync", param.toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                // The converted error goes to cb unchanged. cb is called without a null check, so
                // it must not be null.
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                cb.done(err);
            }
        });
    }

    public void cleanup() {
        // Cleanup needs no arguments, but the native call still takes serialized bytes, so an
        // empty message is sent.
        NativeObject.getInstance().call("Client.Cleanup", CommonPB.Empty.newBuilder().build().toByteArray());
    }

    public void setServerLevel(CommonPB.ServerLevel level) {
        ClientPB.ServerLevelParam param = ClientPB.ServerLevelParam.newBuilder().setLevel(level).build();
        NativeObject.getInstance().call("Client.SetServerLevel", param.toByteArray());
    }

    public void setNetworkStatus(CommonPB.NetworkStatus status) {
        ClientPB.NetworkStatusParam param = ClientPB.NetworkStatusParam.newBuilder().setStatus(status).build();
        NativeObject.getInstance().call("Client.SetNetworkStatus", param.toByteArray());
    }

    public void setProxy(ClientPB.ProxyInfo proxy) {
        NativeObject.getInstance().call("Client.SetProxy", proxy.toByteArray());
    }

    /**
     * The native side calls back on every change of the connection. A non-zero code carries the
     * error (code 2 in category "gmacs" means kicked off) and the status is then disconnected.
     */
    public void regConnectListener(final ConnectListener listener) {
        CommonPB.Empty.Builder param = CommonPB.Empty.newBuilder();
        NativeObject.getInstance().callAsync("Client.RegConnectCb", param.build().toByteArray(), new NativeObject.Callback() {
            @Override
            public void done(int errCode, byte[] data) {
                CommonPB.NativeError err = NativeObject.processNativeError(errCode, data);
                // Disconnected is the default, so any non-zero code reports disconnected along
                // with its error.
                CommonPB.ConnectionStatus status = CommonPB.ConnectionStatus.STATUS_DISCONNECTED;
                if (errCode == 0) {
                    try {
                        // The data is parsed as a ConnectStatusResult only on success. Otherwise
                        // it holds the error that processNativeError read.
                        status = ClientPB.ConnectStatusResult.parseFrom(data).getStatus();
                    } catch (InvalidProtocolBufferException e) {
                        // A payload that fails to parse becomes error code -1 in category
                        // "ProtoBuff", and the status stays disconnected.
                        err = CommonPB.NativeError.newBuilder()
                                .setErrorCode(-1).setErrorCategory("ProtoBuff").setErrorMessage(e.getMessage())
                                .build();
                    }
                }
                listener.connectStatusChanged(err, status);
            }
        });
    }
}

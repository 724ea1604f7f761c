/*
 * Bridges Java code to the native "gmacs" library, which is loaded when this class is first
 * initialized. A single lazily created instance exposes two native entry points, the blocking call
 * and callAsync, and each takes an operation name plus protobuf-encoded parameters. Asynchronous
 * results come back through Callback as an int code and bytes. processNativeError turns that pair
 * into a NativeError, and it reads the bytes only when the code is non-zero.
 */
package com.dalsarix.gmacs;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalsarix.gmacs.proto.CommonPB;

final class NativeObject {
    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization guarantees that exactly one instance is built, even under concurrent callers.
     */
    private static class LazyHolder {
        private static final NativeObject INSTANCE = new NativeObject();
    }

    protected interface Callback {
        void done(int error_code, byte [] callback_data);
    }

    protected static NativeObject getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected static CommonPB.NativeError processNativeError(int error_code,
                                                             byte [] callback_data) {
        CommonPB.NativeError.Builder error_builder = CommonPB.NativeError.newBuilder();
        error_builder.setErrorCode(error_code);
        // error carrying only the code
        CommonPB.NativeError ret_error = error_builder.build();
        if(error_code != 0) {
            // a non-zero code means callback_data holds a serialized NativeError
            try {
                ret_error = CommonPB.NativeError.parseFrom(callback_data);
            } catch (InvalidProtocolBufferException e) {
                // If callback_data cannot be parsed, the builder that already holds the original
                // code is reused, so the code is overwritten with -1 and the message comes from
                // the parser exception.
                error_builder.setErrorCode(-1)
                        .setErrorCategory("ProtoBuff")
                        .setErrorMessage(e.getMessage());
                ret_error = error_builder.build();
            }
        }
        return ret_error;
    }

    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError, and the
        // class then fails to initialize.
        System.loadLibrary("gmacs");
    }

    protected native byte [] call(String name, byte [] param_data);
    protected native void callAsync(String name, byte [] param_data,
                                    Callback callback);
}

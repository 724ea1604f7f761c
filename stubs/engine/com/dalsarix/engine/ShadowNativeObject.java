// Stand-in for the JNI side of com.dalsarix.gmacs.NativeObject (the native library libgmacs.so):
// a Robolectric shadow that answers call/callAsync by function name from GmacsEngine. Named in
// src/test/resources/robolectric.properties (shadows=..., instrumentedPackages=com.dalsarix.gmacs).
package com.dalsarix.engine;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Implements(className = "com.dalsarix.gmacs.NativeObject", isInAndroidSdk = false)
public class ShadowNativeObject {

    @Implementation
    protected byte[] call(String name, byte[] paramData) throws Exception {
        return GmacsEngine.get().call(name, paramData);
    }

    @Implementation
    protected void callAsync(String name, byte[] paramData,
                             @ClassName("com.dalsarix.gmacs.NativeObject$Callback") final Object callback) throws Exception {
        final Method done = Class.forName("com.dalsarix.gmacs.NativeObject$Callback", false,
                callback.getClass().getClassLoader()).getDeclaredMethod("done", int.class, byte[].class);
        done.setAccessible(true);
        GmacsEngine.get().callAsync(name, paramData, new GmacsEngine.Reply() {
            @Override
            public void send(int code, byte[] data) {
                try {
                    done.invoke(callback, code, data);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                    if (e.getCause() instanceof Error) throw (Error) e.getCause();
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}

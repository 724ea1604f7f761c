// Stands in for the Tencent X5 web view SDK (TBS): the value callback of its file chooser, the
// same as android.webkit's.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}

// Stands in for the Tencent X5 web view SDK (TBS): a page dialog's answer, over android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}

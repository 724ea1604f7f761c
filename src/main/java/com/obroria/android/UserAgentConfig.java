package com.obroria.android;

/**
 * The name the app gives itself to its web pages: their user agent ends in "ganji_" + sdkName +
 * "_" + version (WebViewWrapper).
 */
public class UserAgentConfig {
    /**
     * Public and not final: other code can replace it at run time.
     */
    public static String sdkName = "wumi";
}

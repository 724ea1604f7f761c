// Stands in for the Weibo SDK's com.sina.weibo.sdk.api.WebpageObject: a shared link with its
// thumbnail (kept as PNG bytes, as the SDK does).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
        thumbData = out.toByteArray();
    }
}

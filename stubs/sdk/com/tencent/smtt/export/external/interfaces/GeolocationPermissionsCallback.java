// Stands in for the Tencent X5 web view SDK (TBS): the page's request to use the location,
// answered over android.webkit's GeolocationPermissions.Callback.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}

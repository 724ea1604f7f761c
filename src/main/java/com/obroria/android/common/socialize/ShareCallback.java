/*
 * Share outcome callback; BaseWXEntryActivity passes 1 success, 2 cancel, 3 failure.
 */
package com.obroria.android.common.socialize;

public interface ShareCallback {

    public void onShareResult(int stateCode, String shareMode);

}

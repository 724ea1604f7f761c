/*
 * Reload handler for the NO_NETWORK error page. When the device is still offline it only shows a
 * toast. Otherwise it reruns loadData, which also retries location when there is no fix yet.
 */
package com.obroria.android.ui.fragment;

import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.ui.view.ErrorPage;
import com.obroria.core.util.NetworkUtils;

class NetworkReloadListener implements ErrorPage.OnReloadListener {

    final FragmentHomeList fragment;

    NetworkReloadListener(FragmentHomeList reloadListener) {
        fragment = reloadListener;
    }

    @Override
    public void onReload() {
        if (!NetworkUtils.isNetworkConnected()) {
            CityCodeUtil.showToast("网络似乎有点问题，请检查网络");
        } else {
            fragment.loadData();
        }
    }

}

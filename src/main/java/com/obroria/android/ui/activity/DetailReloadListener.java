/*
 * Retries loading the detail when the error page's reload button is pressed, but only if there is
 * a network connection. Without one it shows a toast asking the user to check the network and
 * loads nothing.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.ui.view.ErrorPage;
import com.obroria.core.util.NetworkUtils;

class DetailReloadListener implements ErrorPage.OnReloadListener {
    final DetailActivity detailActivity;

    DetailReloadListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onReload() {
        if (!NetworkUtils.isNetworkConnected()) {
            CityCodeUtil.showToast("网络似乎有点问题，请检查网络");
        } else {
            detailActivity.loadDetail();
        }
    }
}

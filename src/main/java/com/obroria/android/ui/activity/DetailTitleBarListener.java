/*
 * Handles DetailActivity's title bar. Part 0 closes the screen, part 2 opens a ShareDialog for
 * shareInfo, and other ids do nothing.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.ui.dialog.ShareDialog;
import com.obroria.android.ui.view.TitleBar;

class DetailTitleBarListener implements TitleBar.OnPartClickListener {
    final DetailActivity detailActivity;

    DetailTitleBarListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case 0:
                detailActivity.finish();
                break;
            case 2:
                // If shareInfo is not set, no dialog is built. Instead a toast says the data has
                // not finished loading and asks the user to try again later.
                if (detailActivity.shareInfo != null) {
                    ShareDialog dialog = new ShareDialog(detailActivity, detailActivity.shareInfo);
                    dialog.show();
                } else {
                    CityCodeUtil.showToast("数据未加载完成，请稍后再试~");
                }
        }
    }
}

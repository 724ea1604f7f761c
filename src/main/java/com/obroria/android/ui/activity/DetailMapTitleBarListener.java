/*
 * Handles clicks on the map screen's title bar: part id 0 finishes DetailMapActivity, and the
 * switch ignores every other id.
 */
package com.obroria.android.ui.activity;

import com.obroria.android.ui.view.TitleBar;

class DetailMapTitleBarListener implements TitleBar.OnPartClickListener {
    final DetailMapActivity detailMapActivity;

    DetailMapTitleBarListener(DetailMapActivity detailMapActivity) {
        this.detailMapActivity = detailMapActivity;
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case 0:
                detailMapActivity.finish();
                break;
            default:
                break;
        }
    }
}

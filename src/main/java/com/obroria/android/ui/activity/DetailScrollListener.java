/*
 * Switches DetailActivity's title bar between a transparent background and a solid primary-colour
 * one, titled with the owner's name, as the list scrolls.
 */
package com.obroria.android.ui.activity;

import android.widget.AbsListView;

import com.obroria.R;

class DetailScrollListener implements AbsListView.OnScrollListener {
    final DetailActivity detailActivity;

    DetailScrollListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The bar turns solid once the detail page has scrolled up past the height of its view
        // flow. For example, with a height of 300, a top of -350 gives the solid bar and a top of
        // -200 gives the transparent one.
        if (detailActivity.detailPage.getTop() < -detailActivity.detailPage.getViewFlowHeight()) {
            detailActivity.titleBar.setBackgroundColor(detailActivity.getResources().getColor(R.color.colorPrimary));
            detailActivity.titleBar.setTitle(detailActivity.ownerName + "的详情页");
        } else {
            detailActivity.titleBar.setBackgroundDrawable(detailActivity.getResources().getDrawable(R.mipmap.bg_title_tran_black));
            detailActivity.titleBar.setTitle("");
        }
    }
}

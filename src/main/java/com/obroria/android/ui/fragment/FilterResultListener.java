/*
 * Receives a confirmed house or roommate filter from FilterLayout. It copies the panel's summary
 * text onto the in-list filter header and reloads page one through loadData. The filter values
 * come in as arguments, but the request reads them from HomeListConfig.
 */
package com.obroria.android.ui.fragment;

import com.obroria.android.ui.view.FilterLayout;

class FilterResultListener implements FilterLayout.OnFilterResultListener {

    final FragmentHomeList fragment;

    FilterResultListener(FragmentHomeList filterListener) {
        fragment = filterListener;
    }

    @Override
    public void onHouseFilter(String region, String subRegion, String price, String type, String sex) {
        // Set before loading so that, when page one comes back, onEventMainThread leaves the
        // operate header alone and showResult scrolls the filter header to the top instead of
        // jumping to position 0.
        fragment.scrollToFilter = true;
        fragment.filterShamTv.setText(fragment.filterLayout.getFindHouseFilterResultTv().getText().toString());
        fragment.loadable = true;
        fragment.loadData();
    }

    @Override
    public void onRoommateFilter(String sex, String age, String industry, String region, String subRegion, String price) {
        fragment.scrollToFilter = true;
        fragment.filterShamTv.setText(fragment.filterLayout.getFindRoommateFilterResultTv().getText().toString());
        fragment.loadable = true;
        fragment.loadData();
    }

}

package com.obroria.android.ui.fragment;

import com.obroria.android.ui.view.FilterLayout;

/**
 * Applies a chosen filter: copies its summary into the header text and reloads with the list
 * scrolled to the filter.
 */
class FilterResultListener implements FilterLayout.FilterResultListener {

    final FragmentHomeList fragment;

    FilterResultListener(FragmentHomeList filterListener) {
        fragment = filterListener;
    }

    @Override
    public void onFindHouseFilterResult(String areaCode, String areaName, String areaId, String priceId, String priceName) {
        fragment.scrollToFilter = true;
        fragment.filterShamTv.setText(fragment.filterLayout.getFindHouseFilterResultTv().getText().toString());
        // Sets loadable again, because loadPage cleared it.
        fragment.loadable = true;
        fragment.loadData();
    }

    @Override
    public void onFindRoommateFilterResult(String areaCode, String areaName, String districtId, String priceId, String priceName, String ageName) {
        fragment.scrollToFilter = true;
        fragment.filterShamTv.setText(fragment.filterLayout.getFindRoommateFilterResultTv().getText().toString());
        fragment.loadable = true;
        fragment.loadData();
    }

}

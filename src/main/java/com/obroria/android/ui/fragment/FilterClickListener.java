/*
 * Click handler on the floating filter bar that opens or closes the current filter panel through
 * FilterLayout.toggleCurrent.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

class FilterClickListener implements View.OnClickListener {

    final FragmentHomeList fragment;

    FilterClickListener(FragmentHomeList filterListener) {
        fragment = filterListener;
    }

    @Override
    public void onClick(View view) {
        fragment.filterLayout.toggleCurrent();
    }

}

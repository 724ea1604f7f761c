package com.obroria.android.ui.fragment;

import com.obroria.android.ui.activity.MainActivity;
import com.obroria.android.ui.view.FilterLayout;

/**
 * Hides or restores main-tab extras while the filter panel is open; the host must be MainActivity.
 */
class FilterTabListener implements FilterLayout.HiddenMainTabListener {

    final FragmentHomeList fragment;

    FilterTabListener(FragmentHomeList tabListener) {
        fragment = tabListener;
    }

    @Override
    public void onHideMainTab() {
        ((MainActivity) fragment.getActivity()).hideReleaseGuide();
    }

    @Override
    public void onShowMainTab() {
        ((MainActivity) fragment.getActivity()).scheduleDelayedTask();
    }
}

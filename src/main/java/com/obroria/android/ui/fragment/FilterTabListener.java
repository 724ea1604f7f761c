/*
 * Passes FilterLayout's panel open and close events on to MainActivity. Opening hides the release
 * guide and closing schedules the activity's delayed task. Both casts throw if the host activity
 * is not a MainActivity.
 */
package com.obroria.android.ui.fragment;

import com.obroria.android.ui.activity.MainActivity;
import com.obroria.android.ui.view.FilterLayout;

class FilterTabListener implements FilterLayout.OnHiddenMainTabListener {

    final FragmentHomeList fragment;

    FilterTabListener(FragmentHomeList tabListener) {
        fragment = tabListener;
    }

    @Override
    public void onOpened() {
        ((MainActivity) fragment.getActivity()).hideReleaseGuide();
    }

    @Override
    public void onClosed() {
        ((MainActivity) fragment.getActivity()).scheduleDelayedTask();
    }
}

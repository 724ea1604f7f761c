/*
 * Delayed task that showResult posts after an empty first page, which shows the floating filter
 * bar again so the filter can still be changed.
 */
package com.obroria.android.ui.fragment;

import android.view.View;

class ShowFilterTask implements Runnable {

    final FragmentHomeList fragment;

    ShowFilterTask(FragmentHomeList showFilterTask) {
        fragment = showFilterTask;
    }

    @Override
    public void run() {
        fragment.filterLayout.setVisibility(View.VISIBLE);
    }

}

/*
 * Retries loading on click, but only while the layout is in page state 2 and has a refresh
 * listener: it requests a refresh, then sets page state 0.
 */
package com.obroria.android.ui.view;

import android.view.View;

class LoadingRetryListener implements View.OnClickListener {
    final LoadingLayout layout;

    LoadingRetryListener(LoadingLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.pageState == 2) {
            if (layout.refreshListener != null) {
                layout.refreshListener.onRefresh();
                layout.setPageState(0);
            }
        }
    }
}

/*
 * When run, scrolls the multi-tree list view to its selected entry.
 */
package com.obroria.android.ui.view;

class MultiTreeRefreshRunnable implements Runnable {
    final MultiTreeListView view;

    MultiTreeRefreshRunnable(MultiTreeListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.scrollToSelected();
    }
}

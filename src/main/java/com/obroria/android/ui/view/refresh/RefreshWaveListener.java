/*
 * Forwards the wave view's finish event to the refresh indicator inside the hook's header, so the
 * indicator can react once the wave ends.
 */
package com.obroria.android.ui.view.refresh;

class RefreshWaveListener implements WaveView.WaveFinishListener {

    final PtrRefreshCompleteHook refreshListView;

    RefreshWaveListener(PtrRefreshCompleteHook refreshListView) {
        this.refreshListView = refreshListView;
    }

    @Override
    public void onFinish() {
        refreshListView.header.refreshIndicator.onWaveFinished();
    }
}

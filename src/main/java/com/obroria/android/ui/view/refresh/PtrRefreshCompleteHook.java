package com.obroria.android.ui.view.refresh;

import com.obroria.core.util.Logger;

import in.srain.cube.views.ptr.PtrUIHandlerHook;

class PtrRefreshCompleteHook extends PtrUIHandlerHook {

    final PtrHomeRefreshHeaderView header;

    PtrRefreshCompleteHook(PtrHomeRefreshHeaderView header) {
        this.header = header;
    }

    /**
     * Delays completion only while refreshing: the finish animation plays and resume runs at its
     * end. Otherwise resume is called at once.
     */
    @Override
    public void run() {
        if (header.waveView.isRefreshing()) {
            Logger.debug("PtrHomeRefreshHeaderView", "onRefreshFinish");
            header.waveView.setWaveAlpha(1);
            header.waveView.setFinishing(true);
            header.waveView.setOnWaveFinishListener(new WaveView.WaveFinishListener() {
                @Override
                public void onFinish() {
                    resume();
                }
            });
        } else {
            resume();
        }
    }
}

/*
 * Passes the end of a WaveView finish animation on to the header's animFinishListener, when one is
 * set.
 */
package com.obroria.android.ui.view.refresh;

class HomeWaveFinishListener implements WaveView.WaveFinishListener {

    final HomeListRefreshHeader header;

    HomeWaveFinishListener(HomeListRefreshHeader header){
        this.header = header;
    }

    @Override
    public void onFinish(){
        if(header.animFinishListener != null){
            header.animFinishListener.onRefreshAnimFinish();
        }
    }
}

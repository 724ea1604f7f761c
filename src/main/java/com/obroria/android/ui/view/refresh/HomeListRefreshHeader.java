/*
 * Header for RefreshListView that shows a WaveView bubble. Pull progress in percent sets the
 * bubble's radius and alpha, onRefreshing starts the bubble's pulse, and onRefreshFinish starts
 * its finish animation. The end of that animation reaches animFinishListener through
 * HomeWaveFinishListener.
 */
package com.obroria.android.ui.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;

import com.obroria.R;
import com.obroria.core.util.Logger;

public class HomeListRefreshHeader extends BaseRefreshListHeader {

    private WaveView waveView;
    private int previousProgress;
    private int progress;

    public HomeListRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_list_refresh_header, this);
        waveView = (WaveView) findViewById(R.id.waveView);
        waveView.setWaveAlpha(0);
        // A height of 0 hides the header at rest and gives setCurrentHeight layout params to
        // change.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    void updatePullProgress(int progress) {
        previousProgress = this.progress;
        this.progress = progress;
        // Bands: under 40 the bubble is hidden; from 40 to 69 the radius grows with progress and
        // alpha is (progress − 40)/70, so 55 gives radius 0.55 × max and alpha about 0.21; from 70
        // to 99 alpha is full; at 100 and above the radius stays at the maximum.
        if (this.progress < 40) {
            waveView.setWaveAlpha(0);
        } else if (this.progress >= 40 && this.progress < 70) {
            waveView.setWaveRadius((float) progress / 100 * waveView.getMaxBubbleRadius());
            waveView.setWaveAlpha((float) (this.progress - 40) / (float) 70);
        } else if (this.progress < 100) {
            waveView.setWaveRadius((float) progress / 100 * waveView.getMaxBubbleRadius());
            waveView.setWaveAlpha(1);
        } else {
            waveView.setWaveRadius(waveView.getMaxBubbleRadius());
            waveView.setWaveAlpha(1);
        }
        waveView.invalidate();
    }

    @Override
    void onRefreshing() {
        // Ignored while the wave already pulses or finishes, so a repeated call does not restart
        // it.
        if(waveView.isRefreshing() || waveView.isFinishing())
            return;
        Logger.debug("HomeListRefreshHeader", "onRefreshing");
        waveView.setWaveAlpha(1);
        waveView.setRefreshing(true);
    }

    @Override
    void onRefreshFinish() {
        // Only a pulsing wave is finished; WaveView clears its refreshing flag once the finish
        // animation draws, so a later call returns here.
        if(!waveView.isRefreshing())
            return;
        Logger.debug("HomeListRefreshHeader", "onRefreshFinish");
        waveView.setWaveAlpha(1);
        waveView.setFinishing(true);
        waveView.setOnWaveFinishListener(new HomeWaveFinishListener(this));
    }


    @Override
    void onReset() {
        Logger.debug("HomeListRefreshHeader", "resetData");
        waveView.reset();
    }


}

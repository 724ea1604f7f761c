/*
 * Header for a PtrFrameLayout that drives the same WaveView bubble through PtrUIHandler callbacks.
 * setUp must run first: it gives the frame a new PtrIndicator, which is read on each position
 * change, and a PtrRefreshCompleteHook that holds back completion until the wave's finish
 * animation ends. A position change maps the pull percent to bubble radius and alpha, refresh
 * begin starts the pulse, and reset or prepare restore the wave's defaults.
 */
package com.obroria.android.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.obroria.R;
import com.obroria.core.util.Logger;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrHomeRefreshHeaderView extends RelativeLayout implements PtrUIHandler {

    /**
     * Package-visible so that PtrRefreshCompleteHook can start the finish animation on it.
     */
    WaveView waveView;

    private PtrFrameLayout ptrFrame;

    private PtrIndicator indicator;

    private int baseHeight;

    private int maxHeight;

    PtrUIHandlerHook refreshCompleteHook;

    public PtrHomeRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public PtrHomeRefreshHeaderView(Context context) {
        super(context);
        initView();
    }

    public PtrHomeRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setUp(PtrFrameLayout ptrFrame) {
        this.ptrFrame = ptrFrame;
        this.indicator = new PtrIndicator();
        this.ptrFrame.setPtrIndicator(indicator);
        refreshCompleteHook = new PtrRefreshCompleteHook(this);
        this.ptrFrame.setRefreshCompleteHook(refreshCompleteHook);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_list_refresh_header_ptr, this);
        waveView = (WaveView) findViewById(R.id.waveView);
        waveView.setWaveAlpha(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at baseHeight plus padding, whatever the parent offers, so it is 0
        // until setBaseHeight runs; a baseHeight of 120 with 10 top padding and no bottom padding
        // measures 130.
        int height = baseHeight + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Logger.debug("PtrHomeRefreshHeaderView", "onUIReset");
        waveView.reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Logger.debug("PtrHomeRefreshHeaderView", "onUIRefreshPrepare");
        waveView.reset();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Ignored while the wave already pulses or finishes, so a repeated begin does not restart
        // it.
        if (waveView.isRefreshing() || waveView.isFinishing())
            return;
        Logger.debug("PtrHomeRefreshHeaderView", "onRefreshing");
        waveView.setWaveAlpha(1);
        waveView.setRefreshing(true);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Only redraws; the complete hook starts the finish animation.
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {
        // Reads the indicator installed by setUp rather than the argument, so setUp must run
        // before the first pull.
        updatePullProgress(indicator.getCurrentPercent());
    }

    void updatePullProgress(float progress) {
        // Scales the fraction to percent, so 0.5 becomes 50, giving half the maximum radius and
        // alpha 10/70. Below 40 the bubble is hidden, from 70 alpha is full, and from 100 the
        // radius stays at the maximum.
        progress = progress * 100;
        if (progress < 40) {
            waveView.setWaveAlpha(0);
        } else if (progress >= 40 && progress < 70) {
            waveView.setWaveRadius(progress / 100 * waveView.getMaxBubbleRadius());
            waveView.setWaveAlpha((progress - 40) / 70);
        } else {
            if (progress < 100) {
                waveView.setWaveRadius(progress / 100 * waveView.getMaxBubbleRadius());
                waveView.setWaveAlpha(1);
            } else {
                waveView.setWaveRadius(waveView.getMaxBubbleRadius());
                waveView.setWaveAlpha(1);
            }
        }
        waveView.invalidate();
    }

    public int getBaseHeight() {
        return baseHeight;
    }

    public void setBaseHeight(int baseHeight) {
        this.baseHeight = baseHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

}

/*
 * Abstract base for the list header that RefreshListView resizes during a pull; subclasses react
 * to pull progress, refresh start, finish and reset, and report the end of their finish animation
 * through animFinishListener. The height is read and written through the layout params, which must
 * be set before setCurrentHeight or getCurrentHeight is called. A java.util.Timer running
 * RefreshTimerTask calls onRefreshFinish once forceFinishWaitTime has elapsed, unless cancelTimer
 * runs first.
 */
package com.obroria.android.ui.view.refresh;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Timer;

public abstract class BaseRefreshListHeader extends RelativeLayout {

    public interface RefreshAnimFinishListener {
        void onRefreshAnimFinish();
    }

    protected RefreshAnimFinishListener animFinishListener;

    private int baseHeight;
    private int maxHeight;
    /**
     * Shared with RefreshTimerTask, which adds 1000 ms to elapsedTime on each tick and compares it
     * with forceFinishWaitTime.
     */
    Timer timer;
    int elapsedTime;
    int forceFinishWaitTime;

    public BaseRefreshListHeader(Context context) {
        super(context);
    }

    public void setCurrentHeight(int currentHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = currentHeight;
        setLayoutParams(layoutParams);
    }

    public int getCurrentHeight() {
        return getLayoutParams().height;
    }

    abstract void updatePullProgress(int progress);

    abstract void onRefreshing();

    abstract void onRefreshFinish();

    abstract void onReset();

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

    public RefreshAnimFinishListener getOnRefreshAnimFinishListener() {
        return animFinishListener;
    }

    public void setOnRefreshAnimFinishListener(RefreshAnimFinishListener animFinishListener) {
        this.animFinishListener = animFinishListener;
    }

    public void setForceFinishWaitTime(int forceFinishWaitTime) {
        this.forceFinishWaitTime = forceFinishWaitTime;
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    // Forces the refresh to finish once forceFinishWaitTime has elapsed
    public void startTimer() {
        // A wait under 1000 ms starts no timer; any running timer is cancelled and the count
        // restarts at 0, with the first tick one second later.
        if (forceFinishWaitTime >= 1000) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            elapsedTime = 0;
            timer.schedule(new RefreshTimerTask(this), 1000, 1000);
        }
    }

}

/*
 * Ticks every second, adding 1000 ms to the header's count; once the count reaches
 * forceFinishWaitTime (the eighth tick for 8000), it finishes the refresh, zeroes the count and
 * cancels the timer.
 */
package com.obroria.android.ui.view.refresh;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

    final BaseRefreshListHeader header;

    RefreshTimerTask(BaseRefreshListHeader header) {
        this.header = header;
    }

    @Override
    public void run(){
        header.elapsedTime += 1000;
        if(header.elapsedTime >= header.forceFinishWaitTime){
            header.onRefreshFinish();
            header.elapsedTime = 0;
            header.timer.cancel();
        }
    }
}

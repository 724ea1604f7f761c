/*
 * Animates a fling one message at a time. Each message advances the scroller and scrolls the wheel
 * by the change since the previous step. It re-posts itself until the scroller finishes, then ends
 * scrolling according to the message code.
 */
package com.obroria.android.ui.view.wheelview;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
	final WheelView wheelView;

	WheelScrollHandler(WheelView wheelview) {
		super();
		wheelView = wheelview;
	}

	@Override
	public void handleMessage(Message msg) {
		wheelView.scroller.computeScrollOffset();
		int datay = wheelView.scroller.getCurrY();
		// The delta is the previous minus the current position; for example, last 130 and now 150
		// scroll by -20.
		int deltay = wheelView.lastScrollOffset - datay;
		wheelView.lastScrollOffset = datay;
		if (deltay != 0) {
			wheelView.scrollBy(deltay);
		}
		// Positions within a pixel of the target end the fling immediately.
		if (Math.abs(datay - wheelView.scroller.getFinalY()) < 1) {
			wheelView.scroller.forceFinished(true);
		}
		if (!wheelView.scroller.isFinished()) {
			wheelView.handler.sendEmptyMessage(msg.what);
			wheelView.notifyScrolled();
		} else if (msg.what == 0) {
			wheelView.finishScrolling();
		} else {
			wheelView.stopScrolling();
		}
	}
}

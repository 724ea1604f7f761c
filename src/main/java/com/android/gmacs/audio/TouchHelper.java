/*
 * Tracks a finger over a record button while recording. Moves outside the button's rectangle show
 * the cancel hint, moves inside show the record hint, and lifting outside marks the recording
 * cancelled and stops it.
 */
package com.android.gmacs.audio;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class TouchHelper {
	private static Rect bounds;

	private static void captureBounds(View v) {
		int[] pos = new int[2];
		v.getLocationInWindow(pos);
		int x = pos[0];
		int y = pos[1];
		int width = v.getWidth();
		int height = v.getHeight();
		bounds = new Rect(x, y, x + width, y + height);
	}

	public static void handleTouch(MotionEvent ev, VoiceRecorder recorder,
			View v) {
		if (recorder.isRecording()) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// The rectangle is captured on the first move and kept in a static field until
				// clearBounds, so every caller shares it.
				if (bounds == null) {
					captureBounds(v);
				}
				if (!bounds.contains(x, y)) {
					recorder.showCancelHint();
				} else {
					recorder.showRecordHint();
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// A lift with no earlier move leaves cancelled unchanged. A lift inside only
				// records false, and stopping the recording is left to the caller.
				if (bounds != null) {
					recorder.cancelled = !bounds.contains(x, y);
					if (recorder.cancelled) {
						recorder.stopRecord();
					}
				}
			}
		}
	}

	public static void clearBounds() {
		bounds = null;
	}
}

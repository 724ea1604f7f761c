/*
 * Thread that prepares a Looper for itself and runs its message loop when mode is 1 to 4; any
 * other mode ends right after preparing.
 */
package com.oblalor.gatsdk.bugUI;

import android.os.Looper;

class LooperThread extends Thread {

	private final int mode;

	LooperThread(int mode) {

		this.mode = mode;
	}

	@Override
	public void run() {

		// 必要
		Looper.prepare();

		switch (mode) {
		case 1:
			Looper.loop();
			break;
		case 2:
			Looper.loop();
			break;
		case 3:
			Looper.loop();
			break;
		case 4:
			Looper.loop();
			break;
		}
	}
}

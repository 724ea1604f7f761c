package com.oblalor.gatsdk.collector;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and discards a process's error stream, so a full stderr pipe cannot block the process
 * while its output is read.
 */
class ProcessStreamDrainer implements Runnable {
	private final Process mProcess;

	ProcessStreamDrainer(Process process) {
		mProcess = process;
	}

	@Override
	public void run() {
		try {
			// Runs until the process closes stderr (read gives -1); an IOException just ends the
			// thread.
			InputStream err = mProcess.getErrorStream();
			byte[] buf = new byte[1024];
			while (err.read(buf) != -1) {
			}
			err.close();
		} catch (IOException e) {
		}
	}
}

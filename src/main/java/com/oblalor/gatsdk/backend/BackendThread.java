/*
 * Runs one low-priority background thread that repeatedly performs the task tagToUpload selects: a
 * delayed or immediate crash upload, a status sync or a bug upload. interruptRun sets the tag and
 * interrupts the thread so its sleep ends early. The loop never resets the tag, so the chosen task
 * repeats every UPLOAD_INTERVAL until another tag is set.
 */
package com.oblalor.gatsdk.backend;

import android.content.Context;

import com.oblalor.gatsdk.GatSDKConfig;
import com.oblalor.gatsdk.sender.HttpSender;

public class BackendThread extends Thread{
	private static Context mContext;
	private static final long VERY_SHORT_SLEEP_TIME = 300;

	public static final int TAG_ALL = 1900000;            //crash upload after a short wait
	public static final int TAG_CRASH = 1900001;          //only crash upload looper run
	public static final int TAG_SYNC = 1900002;           //only synch looper run
	public static final int TAG_BUG = 1900003;
    public static final int TAG_TEST = 1900009;           //test

	private static BackendThread instance;
	private static boolean stopRun = false;
	private static boolean pauseRun = false;
    private static boolean keepRun  = false;

    private BackendThread() {
    }

    public static BackendThread getInstance() {
        if (instance == null) {
        	instance = new BackendThread();
            instance.setName("GatSDK.BackendThread");
            instance.setPriority(Thread.MIN_PRIORITY);
        }

        return instance;
    }

    public static void init(Context context) {
    	mContext = context;
    	// Keeps repeat init calls from starting the thread twice, which Thread.start rejects; each
    	// call still replaces mContext.
    	if (!getInstance().isAlive())
    		getInstance().start();
    }

    /**
     * Starts at a value that matches no tag, so passes before the first interruptRun run no task
     * and only release the HTTP client.
     */
    public static int tagToUpload = 19000;
    public static void interruptRun() {
    	// This call uploads after the six-second wait.
    	tagToUpload = TAG_ALL;
    	getInstance().interrupt();
    }

    public static void interruptRun(int tag) {
    	tagToUpload = tag;
    	getInstance().interrupt();
    }

	@Override
	public void run() {
		while (!stopRun) {
			if (!pauseRun) {
                if (tagToUpload==TAG_ALL) {
                    try {
                        Thread.sleep(6000);
                        UploadStrategy.upload(mContext);
                    } catch (InterruptedException e) {
                    }
                } else if (tagToUpload==TAG_CRASH) {
				    UploadStrategy.upload(mContext);
                } else if (tagToUpload==TAG_SYNC) {
                    SyncStrategy.sync(mContext);
                } else if (tagToUpload==TAG_BUG) {
                    BugSubmitStrategy.bugUpLoad(mContext);
                }
                HttpSender.releaseHttpClient();
			}


			try {
                // Interrupting this sleep ends it early, and the empty catch returns to the loop
                // head, where the new tag is read; with keepRun set the loop does not sleep at
                // all.
                if (!keepRun)
                    Thread.sleep(GatSDKConfig.UPLOAD_INTERVAL);
			} catch (InterruptedException e) {
			}
		}
	}
}

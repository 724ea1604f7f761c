package com.oblalor.gatsdk;

/**
 * Settings of the bug-report SDK; all are constants, so a change needs a rebuild.
 */
public class GatSDKConfig {
	public static final String APP_KEY = "";
	public static final String APP_STATE = "test";
	public static final boolean LOGCAT_ONLY_MYAPP = true;
	public static final int LOGCAT_TAIL_COUNT = 200;
	public static final int MAX_ACTIVITY_QUEUE = 30;
	/** ms between one page's end and the next page's start that counts as a new app open */
	public static final long OPEN_NUM_INTERVEL = 30 * 1000;
	/**
	 * Compression quality, 0 to 100.
	 */
	public static final int PIC_COMPRESS_QUALITY = 60;
	/** ms the backend thread sleeps between passes */
	public static final long UPLOAD_INTERVAL = 5 * 60 * 1000;
}

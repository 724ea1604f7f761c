/*
 * Tracks which activities were shown and when. On API 14 and up, init registers an
 * ActivityLifecycleWatcher; below that, doActivityStart and doActivityStop call the start and stop
 * handlers directly. Each start appends a [class name, start Date] entry to a bounded queue, and
 * the matching stop finds that entry through the gap between two counters kept modulo 100 and adds
 * an end Date. These entries drive the app-open count and the page-history text. The last started
 * activity is used for page lookup and screenshots.
 */
package com.oblalor.gatsdk.collector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.oblalor.gatsdk.GatSDKConfig;
import com.oblalor.gatsdk.util.BLog;
import com.oblalor.gatsdk.util.BoundedLinkedList;
import com.oblalor.gatsdk.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 应用界面访问情况收集类
 */
public class ActivityCollector {
	/**
	 * Wall-clock milliseconds at init; 0 until init runs.
	 */
	private static long mStartupTime = 0;
	private static Activity mCurActivity;

	private static Context mContext;
	private static final int COUNTER_MAX = 100; // 用来限定startCounter和stopCounter的上限
	private static Application mApplication;

	/**
	 * Raw Lists of [page name, start Date], with an end Date added once stopped; the capacity is
	 * GatSDKConfig.MAX_ACTIVITY_QUEUE.
	 */
	private static BoundedLinkedList<List> mActivityList = new BoundedLinkedList<List>(
			GatSDKConfig.MAX_ACTIVITY_QUEUE);
	/**
	 * Set true on the first activity start and never reset in this class.
	 */
	private static boolean amIWorking = false;
	private static int mOpenNum = 0;
	private static int mStartCounter = 0; // 按道理 mStartCounter -
											// mStopCounter=1，与mActivityList.size同步移动

	private static int mStopCounter = 0;

	@SuppressLint("NewApi")
	public static void init(Application app) {
		mStartupTime = System.currentTimeMillis();
		mApplication = app;
		// Lifecycle callbacks exist only from API 14; on older levels doActivityStart and
		// doActivityStop feed the handlers instead.
		if (CommonUtil.getAPILevel() >= 14) {
			app.registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher());
		}
	}

	public static long getStartupTime() {
		return mStartupTime;
	}

	public static Activity getCurActivity() {
		return mCurActivity;
	}

	/**
	 * 获取应用页面访问历史信息
	 * 
	 * @return
	 */
	public static String getPageHistory() {
		// Walks the queue newest first, from index size-1 down to 0. Stopped entries print "name
		// from start to end", open ones print "name from start to ...", and entries of any other
		// size are skipped.
		StringBuilder sb = new StringBuilder();
		int queueSize = mActivityList.size();
		for (int i = 0; i < queueSize; i++) {
			List entry = mActivityList.get(queueSize - i - 1);
			if (entry.size() == 3) {
				String pageName = (String) entry.get(0);
				Date startDate = (Date) entry.get(1);
				Date endDate = (Date) entry.get(2);
				sb.append(pageName).append(" from ")
						.append(CommonUtil.time2Human(startDate))
						.append(" to ").append(CommonUtil.time2Human(endDate))
						.append("\n");
			} else if (entry.size() == 2) {
				String pageName = (String) entry.get(0);
				Date startDate = (Date) entry.get(1);
				sb.append(pageName).append(" from ")
						.append(CommonUtil.time2Human(startDate))
						.append(" to ...\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 获取当前page, 需要android.permission.GET_TASKS权限
	 * 
	 * @return
	 */
	public static String getCurPage() {
		// Prefers the tracked activity. Only when none has been seen and GET_TASKS is granted does
		// it ask ActivityManager for the top task; otherwise the result stays "N/A".
		String curPage = "N/A";
		if (mCurActivity == null && CommonUtil.hasPermission(mApplication,
				android.Manifest.permission.GET_TASKS)) {
			ActivityManager activityManager = (ActivityManager) mApplication
					.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName topActivity = activityManager
					.getRunningTasks(1).get(0).topActivity;
			String className = topActivity.getClassName();
			if (topActivity.equals("")) {
				curPage = "N/A"; // cannot access top activity
			} else {
				curPage = className;
			}
		} else if (mCurActivity != null) {
			curPage = mCurActivity.getClass().getName();
		}
		return curPage;
	}

	/**
	 * 截屏, Activity的getWindow().getDecorView()
	 * 
	 * @return
	 */
	public static byte[] getScreenshot() {
		// When no activity has been seen yet, the result is an empty array, not null.
		if (mCurActivity == null) {
			return new byte[0];
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			View view = mCurActivity.getWindow().getDecorView();
			// Renders the current activity's decor view into its drawing cache to get a bitmap of
			// the screen. A PNG copy is saved to a file before the bitmap is JPEG-compressed into
			// the returned bytes.
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = view.getDrawingCache();
			ActivityCollector.saveBitmap("pic" + System.currentTimeMillis()
					+ ".png", bitmap);

			// A null bitmap leaves the stream empty, so an empty array is returned.
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG,
						GatSDKConfig.PIC_COMPRESS_QUALITY, baos);
			}

			view.setDrawingCacheEnabled(false);
		} catch (RuntimeException e) {
			BLog.e("getScreenshot failed, curActivity "
					+ mCurActivity.getClass().getName(), e);
		}

		return baos.toByteArray();
	}

	/**
	 * Acts only below API 14, where no lifecycle callbacks are registered, so on newer levels
	 * these calls do not record an activity twice.
	 */
	public static void doActivityStart(Activity newActivity) {
		if (CommonUtil.getAPILevel() < 14) {
			whenActivityStart(newActivity);
		}
	}

	public static void doActivityStop(Activity newActivity) {
		if (CommonUtil.getAPILevel() < 14) {
			whenActivityStop(newActivity);
		}
	}

	public static boolean isWorking() {
		return amIWorking;
	}

	/**
	 * 当Activity onStart的时候，更新mActivityList并将mStartCounter加一
	 * 
	 * @param curActivity
	 */
	public static void whenActivityStart(Activity curActivity) {
		// Makes the started activity current, appends a new open entry, counts an app open against
		// the previous entry, then advances the start counter.
		amIWorking = true;
		mCurActivity = curActivity;
		mContext = curActivity;
		List entry = new ArrayList(3);
		entry.add(curActivity.getClass().getName());
		entry.add(new Date());
		mActivityList.add(entry);
		// 增加打开APP次数，判断标准为前一页面的结束时间和此页面开始时间的时间差大于一定间隔
		checkAndPlusOpenNum();
		// The counter wraps at 100, so 99 becomes 0.
		mStartCounter = (mStartCounter + 1) % COUNTER_MAX;
	}

	/**
	 * 当Activity onStop的时候，更新mActivityList并将mStopCounter加一
	 * 
	 * @param curActivity
	 */
	static void whenActivityStop(Activity curActivity) {
		// 两个计数器都按COUNTER_MAX取模，差值可能为负
		int diff = mStartCounter - mStopCounter;
		// Because the counters wrap on their own, the gap is brought into 0..99; e.g. start 2 and
		// stop 98 give -96, which becomes 4.
		while (diff < 0) {
			diff = diff + COUNTER_MAX;
		}
		int sizeOfActivityList = mActivityList.size();
		// diff is the number of activities started but not yet stopped, and the entry diff places
		// from the end is taken as the one stopping; e.g. size 5 and diff 2 pick index 3. Only an
		// entry that has no end date yet gets one.
		if (diff > 0 && sizeOfActivityList >= diff) {
			List entry = mActivityList.get(sizeOfActivityList - diff);
			if (entry.size() == 2) {
				entry.add(new Date());
			}
		}

		// The stop counter advances even when no entry was updated.
		mStopCounter = (mStopCounter + 1) % COUNTER_MAX;
	}

	/**
	 * 当前时间的Page的开始时间减去上一次Page的结束时间大于一定间隔则认为打开一次APP
	 */
	public static void checkAndPlusOpenNum() {
		// An open is counted when the newest entry starts more than OPEN_NUM_INTERVEL ms after the
		// previous entry's end. With fewer than two entries it always counts, and it never counts
		// when the previous entry has no end yet.
		if (mActivityList.size() >= 2) {
			List preEntry = mActivityList.get(mActivityList.size() - 2);
			if (preEntry.size() == 3) {
				Date preDate = (Date) preEntry.get(2);
				if (((Date) mActivityList.get(mActivityList.size() - 1).get(1))
						.getTime() - preDate.getTime() > GatSDKConfig.OPEN_NUM_INTERVEL) {
					mOpenNum++;
				}
			}
		} else {
			mOpenNum++;
		}
	}

	/**
	 * 清除mOpenNum的值为0
	 */
	public static void clearOpenNum() {
		mOpenNum = 0;
	}

	/**
	 * 获得当前的打开APP次数的值
	 * 
	 * @return
	 */
	public static int getOpenNum() {
		return mOpenNum;
	}

	/**
	 * Writes the bitmap as a PNG named filename under "mnt/sdcard/Pictures/", replacing any
	 * existing file of that name. PNG is lossless, so the 90 has no effect, and I/O failures are
	 * only printed.
	 */
	public static void saveBitmap(String filename, Bitmap b) {
		String path = "mnt/sdcard/Pictures/";

		File f = new File(path, filename);

		if (f.exists())

		{
			f.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

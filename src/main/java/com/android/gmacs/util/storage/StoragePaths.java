/*
 * Defines external-storage folder paths for gmacs sound and picture files, built on the storage
 * root with a trailing slash.
 */
package com.android.gmacs.util.storage;

import android.os.Environment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StoragePaths {

    //**内存卡的根目录****//
    public static String rootPath = Environment.getExternalStorageDirectory() + "/";

    //**声音的相关目录****//
    private static final String soundDir = rootPath + "gmacs/load/" + "sound/";

    //**图片的相关目录****//
    public static final String picDir = rootPath + "gmacs/load/" + "pic/";

    /**
     * Core and maximum size are both 3 and the LinkedBlockingQueue has no bound, so extra tasks
     * wait in the queue rather than adding threads.
     */
    private static ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 3, 10,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());

}

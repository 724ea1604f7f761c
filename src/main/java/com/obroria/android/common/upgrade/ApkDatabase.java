/*
 * Keeps a store named apk.db with a single table, ApkInfo, holding one row per app download: its
 * name, source URL, total size, state, creation time and saved file path. A shared instance is
 * created on first use. The installer service and the download callback read and write rows
 * through it and find a download by its URL. String values put into hand-built SQL go through
 * escapeSql first.
 */
package com.obroria.android.common.upgrade;

import com.obroria.core.db.Column;
import com.obroria.core.db.DbEntity;
import com.obroria.core.db.DbHelper;
import com.obroria.core.db.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用下载记录
 * ClassName: ApkDatabase<br/>
 */
public class ApkDatabase extends DbHelper {
    private static ApkDatabase instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    static synchronized ApkDatabase getInstance() {
        if (instance == null) {
            instance = new ApkDatabase();
        }
        return instance;
    }

    // 转义SQL字符串中的单引号
    static String escapeSql(String value) {
        // Doubling each quote keeps a value inside a quoted SQL literal, e.g. a'b becomes a''b;
        // null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected String getDBName() {
        return "apk.db";
    }

    @Override
    protected int getDBVersion() {
        return 1;
    }

    @Override
    protected List<Class<? extends DbEntity>> getDBTables() {
        List<Class<? extends DbEntity>> list = new ArrayList<Class<? extends DbEntity>>();
        list.add(ApkInfo.class);
        return list;
    }

    @Table(name = "ApkInfo")
    public static class ApkInfo extends DbEntity {
        @Column(name = "AppName")
        public String appName;                     //应用名称
        @Column(name = "ApkUrl")
        public String apkUrl;                      //应用安装地址
		@Column(name = "TotalByte")
		public long totalBytes;				       //应用总大小
        @Column(name = "State")
        public int state;                          //下载状态
        @Column(name = "CreateTime")
        public long createTime;                    //记录创建时间
		@Column(name = "FilePath")
		public String filePath;				       //文件保存路径

        /**
         * The installer service also stores 1 in State for a newly created record that has not
         * started downloading yet.
         */
        public static int STATE_PAUSE = 3;          //暂停
        public static int STATE_DOWNLOADING = 2;    //下载
        public static int STATE_DOWNLOADED = 4;     //下载完成
    }
}

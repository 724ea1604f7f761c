/*
 * Lazily creates a single DbManager and declares the "config.db" schema, version 1, holding one
 * Option table with filterName and content string columns.
 */
package com.obroria.android.common.config;

import com.obroria.core.db.Column;
import com.obroria.core.db.DbEntity;
import com.obroria.core.db.DbHelper;
import com.obroria.core.db.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings database: the server's option sets, one Option row per filterName
 * ("options", "industry", "citys", "upload_server", ...).
 */
public class DbManager extends DbHelper {
    private static DbManager instance;

    public static synchronized DbManager get() {
        // get is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    @Override
    protected String getDBName() {
        return "config.db";
    }

    @Override
    protected int getDBVersion() {
        return 1;
    }

    @Override
    protected List<Class<? extends DbEntity>> getDBTables() {
        List<Class<? extends DbEntity>> list = new ArrayList<Class<? extends DbEntity>>();
        list.add(Option.class);
        return list;
    }

    /**
     * These names match the raw query in LocalOptions.readOption, "SELECT content FROM Option
     * WHERE filterName=?", so renaming the table or its columns breaks that query.
     */
    @Table(name = "Option")
    public static class Option extends DbEntity {
        @Column(name = "filterName")
        public String filterName;
        @Column(name = "content")
        public String content;
    }
}

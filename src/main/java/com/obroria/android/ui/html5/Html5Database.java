/*
 * Declares a database helper for the file "html5.db" at schema version 1, whose only table,
 * LocalStorage, holds string key/value pairs through the ORMStorageItem entity. The DbHelper base
 * class gets the name, version and table list from the three overrides below; a new entity class
 * has to be added to getDBTables to become part of the database.
 */
package com.obroria.android.ui.html5;

import com.obroria.core.db.Column;
import com.obroria.core.db.DbEntity;
import com.obroria.core.db.DbHelper;
import com.obroria.core.db.Table;

import java.util.ArrayList;
import java.util.List;

public class Html5Database extends DbHelper{

    public static final String DATABASE_NAME = "html5.db";

    @Override
    protected String getDBName() {
        return DATABASE_NAME;
    }

    @Override
    protected int getDBVersion() {
        return 1;
    }

    @Override
    protected List<Class<? extends DbEntity>> getDBTables() {
        List<Class<? extends DbEntity>> list = new ArrayList<>();
        list.add(ORMStorageItem.class);
        return list;
    }

    /**
     * The annotation reuses TABLE_NAME, so the constant and the mapped table name always agree.
     */
    @Table(name = ORMStorageItem.TABLE_NAME)
    public static class ORMStorageItem extends DbEntity {

        public static final String COLUMN_KEY = "key";
        public static final String COLUMN_VALUE = "value";
        public static final String TABLE_NAME = "LocalStorage";

        @Column(name = COLUMN_KEY)
        public String key;
        @Column(name = COLUMN_VALUE)
        public String value;

    }
}

/*
 * Stores DbEntity subclasses in SQLite through runtime annotations and reflection. A subclass
 * names the database, its version and its entity classes. One OpenHelper per database name builds
 * each table from @Table and the @Column fields, and rebuilds the tables on upgrade. insert and
 * update write fields through toValues, and query fills new instances through readField, all using
 * the same columns list.
 */
package com.obroria.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small SQLite store for DbEntity classes: each class in getDBTables is a table named by its
 * @Table, with an _id key and one column per @Column field (String, int, long, boolean, float or
 * double). Rows are read back by SQL into new instances.
 */
public abstract class DbHelper {
    private static final Map<String, OpenHelper> helpers = new HashMap<String, OpenHelper>();

    protected abstract String getDBName();

    protected abstract int getDBVersion();

    protected abstract List<Class<? extends DbEntity>> getDBTables();

    /**
     * Helpers are keyed by getDBName, so subclasses with the same name share one helper. A cached
     * helper is replaced once AppContext.context is a different object. Tables are created on the
     * first database open, not here.
     */
    public SQLiteOpenHelper getSQLiteOpenHelper() {
        synchronized (helpers) {
            OpenHelper helper = helpers.get(getDBName());
            // One helper per database for the process's context.
            if (helper == null || helper.context != AppContext.context) {
                helper = new OpenHelper(this);
                helpers.put(getDBName(), helper);
            }
            return helper;
        }
    }

    public void execSql(String sql) {
        getSQLiteOpenHelper().getWritableDatabase().execSQL(sql);
    }

    public <T extends DbEntity> void insert(T entity) {
        ContentValues values = toValues(entity);
        // insert returns the new row id, or -1 if the row was not stored, so _id becomes -1 on
        // failure.
        entity._id = getSQLiteOpenHelper().getWritableDatabase().insert(tableName(entity.getClass()), null, values);
    }

    public <T extends DbEntity> void insert(List<T> entities) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        // If anything in the loop throws, endTransaction rolls back every row, though entities
        // handled before the throw keep their ids.
        db.beginTransaction();
        try {
            for (T entity : entities) {
                entity._id = db.insert(tableName(entity.getClass()), null, toValues(entity));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public <T extends DbEntity> void update(T entity) {
        // An entity that was never inserted has _id 0, which no AUTOINCREMENT key takes, so no row
        // changes.
        getSQLiteOpenHelper().getWritableDatabase().update(tableName(entity.getClass()), toValues(entity),
                "_id=?", new String[]{String.valueOf(entity._id)});
    }

    public <T extends DbEntity> List<T> query(String sql, Class<T> type) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = getSQLiteOpenHelper().getReadableDatabase().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T entity = type.newInstance();
                entity._id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                for (Field field : columns(type)) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readField(entity, field, cursor, index);
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            Logger.logException("DbHelper", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * Climbs to Object so that inherited fields count too, with the subclass's own fields first;
     * setAccessible opens private fields.
     */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * boolean, int and long, like any other type, fall through to INTEGER.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /**
     * A boolean is stored as 1 or 0, float and double as double, other numbers as long, and
     * anything else by toString: an int 7 becomes 7L and a float 2.5f becomes 2.5.
     */
    private static ContentValues toValues(DbEntity entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Fields of any type outside these six keep their default, and a boolean reads true for any
     * nonzero value.
     */
    private static void readField(DbEntity entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class) {
            field.setInt(entity, cursor.getInt(index));
        } else if (type == long.class) {
            field.setLong(entity, cursor.getLong(index));
        } else if (type == boolean.class) {
            field.setBoolean(entity, cursor.getInt(index) != 0);
        } else if (type == float.class) {
            field.setFloat(entity, cursor.getFloat(index));
        } else if (type == double.class) {
            field.setDouble(entity, cursor.getDouble(index));
        }
    }

    /**
     * SQLiteOpenHelper calls onCreate when the database file is first created and onUpgrade when
     * getDBVersion is higher than the stored version.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        final DbHelper owner;
        final android.content.Context context;

        OpenHelper(DbHelper owner) {
            super(AppContext.context, owner.getDBName(), null, owner.getDBVersion());
            this.owner = owner;
            this.context = AppContext.context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Class<? extends DbEntity> type : owner.getDBTables()) {
                // For a class with @Table(name = "note") and one @Column(name = "title") String
                // field, this builds CREATE TABLE IF NOT EXISTS note (_id INTEGER PRIMARY KEY
                // AUTOINCREMENT, title TEXT).
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(tableName(type)).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : columns(type)) {
                    sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ')
                            .append(sqlType(field.getType()));
                }
                db.execSQL(sql.append(")").toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades drop each listed table and recreate it empty, so stored rows are lost.
            for (Class<? extends DbEntity> type : owner.getDBTables()) {
                db.execSQL("DROP TABLE IF EXISTS " + tableName(type));
            }
            onCreate(db);
        }
    }
}

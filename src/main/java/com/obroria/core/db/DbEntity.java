package com.obroria.core.db;

/** A row of a DbHelper table; _id is 0 until the row has been inserted. */
public class DbEntity {
    /**
     * Set by DbHelper.insert, or -1 if the insert failed; update uses it as the key.
     */
    public long _id;
}

package com.obroria.android.model;

/**
 * A label {id, name, type} as the tag lists send it.
 */
public class Label {
    /**
     * type is a string like the rest, and each field starts as null.
     */
    public String id;
    public String name;
    public String type;
}

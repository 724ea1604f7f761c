package com.obroria.android.model;

/**
 * An orientation of the server's "chaoxiang" set: its code and shown text.
 */
public class OrientationOption {
    /**
     * Unlike the other option types, the id is named code and the name text. Both start as null.
     */
    public String code;
    public String text;
}

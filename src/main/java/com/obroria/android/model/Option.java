package com.obroria.android.model;

/**
 * Pairs a code with its display text; both start as null.
 */
public class Option {
    public String code;
    public String text;
}

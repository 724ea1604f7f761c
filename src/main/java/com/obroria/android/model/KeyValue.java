/*
 * Plain mutable pair of a string key and value.
 */
package com.obroria.android.model;

public class KeyValue {
    public String key;
    public String value;
}

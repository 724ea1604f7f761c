package com.obroria.android.model;

/**
 * Empty common supertype; ContactInfo and UserProfile extend it.
 */
public class BaseBean {
}

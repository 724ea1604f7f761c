package com.obroria.android.model;

/**
 * Empty common supertype; ContactInfo and UserProfile2 extend it.
 */
public class BaseBean {
}

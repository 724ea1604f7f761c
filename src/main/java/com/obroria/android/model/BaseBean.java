package com.obroria.android.model;

/**
 * Empty common supertype; UpgradeInfo and UserProfile extend it.
 */
public class BaseBean {
}

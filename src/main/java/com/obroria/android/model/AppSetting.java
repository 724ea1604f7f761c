package com.obroria.android.model;

/**
 * Holds a single string value; the nested Flag type has no members.
 */
public class AppSetting {
	public String value;

	public static class Flag {
	}
}

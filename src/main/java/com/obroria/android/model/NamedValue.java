package com.obroria.android.model;

/**
 * Name/value pair; both fields are public, so the getters are optional.
 */
public class NamedValue {
	public String name;
	public String value;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}

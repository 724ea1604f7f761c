/*
 * HTTP header name and value, ordered by case-sensitive name comparison; a null name throws when
 * compared.
 */
package com.obroria.core.util;

public class Header implements Comparable {
	public String name;
	public String value;
	
	@Override
	public int compareTo(Object o) {
		return compareName((Header) o);
	}

	public Header(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	public int compareName(Header header) {
		return this.name.compareTo(header.name);
	}
}

/*
 * Pairs a text with an integer position; both fields are public and mutable.
 */
package com.android.gmacs.model;

public class IndexedText {
	public int index;
	public String text;
	public IndexedText(int index,String text){
		this.index = index;
		this.text = text;
	}
}
